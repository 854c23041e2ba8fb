/*
 * A full-screen dialog fragment with no title bar, holding a confirm button, a cancel button, a
 * title and a content text. Callers set it up with init, init2 or init3 before showing it, and
 * init3 is the only one that supplies the NoticeInterface the cancel button calls. Ok always just
 * dismisses. Cancel acts only when the static flag is 9 or 10: it notifies the listener with empty
 * strings and then dismisses. The CommonInterface callbacks it implements do nothing.
 */
package com.zenrorex.logistics.personal;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.R;
import com.zenrorex.logistics.view.NoticeInterface;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.Map;

public class PSBCCancelDialog extends DialogFragment implements CommonInterface{
	private final String TAG                = "PSBCDialog";
	CommonInterface       commonInterface;
	CommonInterface       commonInterface1;
	NoticeInterface       noticeInterface;
	int Parms;
	Activity activity;
	public Button bottomSheetCancel;
	/**
	 * Static, so it is shared by all instances and outlives a single dialog. onDestroyView clears
	 * it only while it still holds this dialog's button.
	 */
	public static Button bottomSheetOk;
	public String title="";
	public String content="";
	/**
	 * Static and shared by every instance. Callers set it before the cancel button is tapped, and
	 * its value chooses what cancel does.
	 */
	public static int flag=0;
	public void init(Activity activity){
		this.activity = activity;
	}

	public void init2(Activity activity,int Flag,CommonInterface commonInterface1){
		this.activity = activity;
		this.Parms = Flag;
		this.commonInterface1 = commonInterface1;
	}

	public void init3(Activity activity,int Flag,CommonInterface commonInterface1,NoticeInterface noticeInterface){
		this.activity = activity;
		this.Parms = Flag;
		this.commonInterface1 = commonInterface1;
		this.noticeInterface = noticeInterface;
	}


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {

		// The title bar is removed and the window background is made transparent, so only the
		// inflated layout shows, using the menu_animation window style.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
		View contentView = inflater.inflate(R.layout.common_dialog_cancel, container, false);
		commonInterface=this;

		bottomSheetCancel = (Button) contentView.findViewById(R.id.dialogCancel);
		bottomSheetOk = (Button) contentView.findViewById(R.id.dialogOk);
		TextView dialogTitle=(TextView) contentView.findViewById(R.id.dialogTitle);
		TextView dialogcontent=(TextView) contentView.findViewById(R.id.dialogContent);
		bottomSheetOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any flag other than 9 or 10 leaves the dialog open. In both handled cases
				// noticeInterface must have been set through init3.
				switch (flag) {
					case 9:
						noticeInterface.notice("", "");
						dismiss();
						break;
					case 10:
						noticeInterface.notice("", "");
						dismiss();
						break;
				}
			}
		});

		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Another dialog may have replaced the static button since this one was created, so it is
		// cleared only if it is still this view's Ok button.
		if (getView() != null && bottomSheetOk == getView().findViewById(R.id.dialogOk)) {
			bottomSheetOk = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void backsucess(String type) {

	}

	@Override
	public void backError(String type, String failedMsg) {

	}

	@Override
	public void backStringImage(String imagePath, String backString, ImageView image, int shunxu) {

	}

	@Override
	public void backMap(Map result, String type) {

	}

	@Override
	public void backBean(Object bean, String type) {

	}

	@Override
	public void backArray(ArrayList infos, String type) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The window is sized to the full display width and height of the host activity and
		// centred. activity must be set by an init method before this runs, since it is read here
		// and in onStop.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
		WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
		wlp.gravity = Gravity.CENTER;
		getDialog().getWindow().setAttributes(wlp);
	}

	@Override
	public void onStop() {
		View contentView = getView();
		// The disappear animation is attached to the root view before the fragment stops.
		Animation mHiddenAction = AnimationUtils.loadAnimation(activity, R.anim.menu_disappear);
		contentView.setAnimation(mHiddenAction);
		super.onStop();
	}
}
