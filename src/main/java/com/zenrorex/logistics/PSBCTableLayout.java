/*
 * Hosts the app's three-tab main screen, where a ViewPager of home, order and personal fragments
 * is kept in step with a bottom navigation bar in both directions. On creation it also fetches app
 * info from the server, compares the server version with the installed one, and, if the server's
 * is newer, gets storage permission and shows an update dialog. The dialog and the download report
 * back through notice(), which shows a progress dialog, downloads on a background thread and then
 * opens the package installer, asking for install permission first on Android O and later. A
 * broadcast with action "android.mission.chenyun" jumps to the order tab, and the CommonInterface
 * callbacks do nothing.
 */
package com.zenrorex.logistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorex.logistics.api.PSBCHttpClient;
import com.zenrorex.logistics.fragment.MainPageFrament;
import com.zenrorex.logistics.fragment.OrderFragment;
import com.zenrorex.logistics.fragment.PersonalFragment;
import com.zenrorex.logistics.model.PersonSetModle;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.utils.HttpConnectionUtil;
import com.zenrorex.logistics.utils.Util;
import com.zenrorex.logistics.view.NoticeInterface;
import com.zenrorex.logistics.view.PSBCDialog;
import com.zenrorex.viewpager.TabViewPagerAdapter;
import com.valvarel.psbccore.HttpResultListener;
import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  PSBCTableLayout extends FragmentActivity implements CommonInterface, NoticeInterface {
    ViewPager mainPageContent;
    BottomNavigationView bottomNavigationView;

    /**
     * Only storage write access is requested, and only when an update is due, before the update
     * dialog is shown.
     */
    private String[] perms = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The two request codes let onRequestPermissionsResult tell the storage request from the
     * install-packages request.
     */
    private final int PERMS_REQUEST_CODE = 200;
    private final int PERMS_REQUEST_CODE_INSTALL = 201;

    /**
     * Switches to the order tab (page 1, item2) whenever the registered broadcast arrives;
     * registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("ResourceType")
        @Override
        public void onReceive(Context context, Intent intent) {
            bottomNavigationView.setSelectedItemId(R.id.item2);
            mainPageContent.setCurrentItem(1);
        }
    };

    /**
     * All CommonInterface callbacks are empty, so any result delivered to this activity through
     * commonInterface is ignored.
     */
    @Override
    public void backsucess(String tString) {

    }

    @Override
    public void backError(String error, String s) {

    }

    @Override
    public void backStringImage(String tString, String tA, ImageView imageView, int position) {

    }

    @Override
    public void backMap(Map map, String tString) {


    }

    @Override
    public void backBean(Object tString, String tA) {
    }

    @Override
    public void backArray(ArrayList array, String s) {

    }

    private TabViewPagerAdapter contentAdapter;
    /**
     * List order fixes the page indices: 0 home, 1 orders, 2 personal, matching the switch in
     * initTab and the receiver's page 1.
     */
    private List<Fragment> tabFragments;
    MainPageFrament mainPageFrament;
    PersonalFragment personalFragment;
    OrderFragment orderFragment;
    PSBCDialog psbcDialog;
    /**
     * These self-references let anonymous listeners pass this activity as a context or as its
     * interfaces.
     */
    CommonInterface commonInterface;
    NoticeInterface noticeInterface;
    Context context;
    /**
     * Null until getAppInfo2 succeeds, which is why the permission result checks it before showing
     * the update dialog.
     */
    PersonSetModle personSet;
    Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tablelayout);
        context = this;
        commonInterface = this;
        noticeInterface = this;
        activity = this;
        HashMap<String, String> map = new HashMap<>();
        map.put("appType", "ANDROID");
        PSBCHttpClient.getAppInfo2(map, new HttpResultListener<PersonSetModle>(){

            @Override
            public void onSuccess(String tString, PersonSetModle personSetModle) {
                personSet = personSetModle;
                // The help URL is saved under "HELPURL" on every successful response, whether or
                // not an update is offered.
                AppSharedPresenter.getInstance().setStringValue("HELPURL", personSetModle.getHelpUrl());
                // The version check runs only when the server sends a version that contains at
                // least one dot.
                if (personSet.getVersion() != null) {
                    if (personSet.getVersion().contains(".")) {
                        // Both versions are compared as plain numbers after removing dots and "v":
                        // installed "1.2.3" gives 123, server "V1.2.4" is lowercased to "v1.2.4"
                        // and gives 124, and 123 < 124 offers the update. Any other character left
                        // in either string makes parseLong throw.
                        String temp = Util.getVersionName(context).replace(".", "").replace("v", "");
                        long tempInt = Long.parseLong(temp);
                        String tempString = personSet.getVersion().toLowerCase().replace(".", "").replace("v", "");
                        long s = Long.parseLong(tempString);

                        if (tempInt < s) {
                            // Above API 22 storage permission is granted at run time, so it is
                            // checked first; on older versions it is granted at install and the
                            // dialog is shown directly.
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // The flow continues in onRequestPermissionsResult with
                                    // PERMS_REQUEST_CODE, which shows the dialog once access is
                                    // granted.
                                    requestPermissions(perms, PERMS_REQUEST_CODE);
                                } else {
                                    // Concatenating with "" always yields a String, the text
                                    // "null" if the update URL is null.
                                    showUpdaloadDialog(personSet.getUpdateUrl() + "");
                                }
                            } else {
                                showUpdaloadDialog(personSet.getUpdateUrl() + "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String type, String error) {

            }
        });
        // The receiver can safely touch views set in initView, because a broadcast delivered on
        // the main thread cannot run until onCreate returns.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.mission.chenyun");
        registerReceiver(broadcastReceiver, intentFilter);
        // initView must run first, since initContent and initTab both use the pager and navigation
        // bar it looks up.
        initView();
        initContent();
        initTab();


    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initView() {
        mainPageContent = (ViewPager) this.findViewById(R.id.mainPageContent);
        bottomNavigationView = (BottomNavigationView) this.findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setBackgroundResource(R.drawable.yinying);
        // Starts on the home tab, matching the pager's initial page 0.
        bottomNavigationView.setSelectedItemId(R.id.item1);
    }

    /**
     * Puts every tab back to its unselected icon, so the item-selected listener only has to set
     * the chosen tab's selected icon.
     */
    private void resetToDefaultIcon() {
        bottomNavigationView.getMenu().findItem(R.id.item1).setIcon(R.mipmap.shouyec);
        bottomNavigationView.getMenu().findItem(R.id.item2).setIcon(R.mipmap.dingdanguanli);
        bottomNavigationView.getMenu().findItem(R.id.item3).setIcon(R.mipmap.gerenzhongxinc);
    }

    private void initTab() {
        // Page swipes select the matching navigation item; that selection calls back into the item
        // listener, whose setCurrentItem then targets the page already shown.
        mainPageContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        bottomNavigationView.setSelectedItemId(R.id.item1);
                        break;
                    case 1:
                        bottomNavigationView.setSelectedItemId(R.id.item2);
                        break;
                    case 2:
                        bottomNavigationView.setSelectedItemId(R.id.item3);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are matched by title text ("order management", "home", "personal center"), not by
        // item id, so a changed menu title stops its tab from switching pages.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                boolean flag = true;
                resetToDefaultIcon();
                if (item.getTitle().equals("订单管理")) {
                    mainPageContent.setCurrentItem(1);
                    item.setIcon(R.mipmap.dingdanguanlic);
                } else if (item.getTitle().equals("首页")) {
                    mainPageContent.setCurrentItem(0);
                    item.setIcon(R.mipmap.shouye);
                } else if (item.getTitle().equals("个人中心")) {
                    mainPageContent.setCurrentItem(2);
                    item.setIcon(R.mipmap.gerenzhongxin);
                } else {
                    // Returning false for an unmatched title leaves the navigation bar's selection
                    // unchanged.
                    flag = false;
                }
                return flag;
            }
        });
    }

    private void initContent() {

        mainPageFrament = new MainPageFrament();
        orderFragment = new OrderFragment();
        personalFragment = new PersonalFragment();
        tabFragments = new ArrayList<Fragment>();
        tabFragments.add(mainPageFrament);
        tabFragments.add(orderFragment);
        tabFragments.add(personalFragment);

        contentAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), tabFragments);
        mainPageContent.setAdapter(contentAdapter);
        // A limit of 6 is above the three pages, so all three fragments stay alive instead of
        // being recreated on swipe.
        mainPageContent.setOffscreenPageLimit(6);
    }

    /**
     * The two checks are independent: a granted storage request shows the update dialog if app
     * info has arrived; an install request opens the APK when granted, or on O and later sends the
     * user to the unknown-sources settings screen when denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(personSet!=null){
                showUpdaloadDialog(personSet.getUpdateUrl() + "");
            }
        }
        if (requestCode == PERMS_REQUEST_CODE_INSTALL) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAPK(fileSavePath);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startInstallPermissionSettingActivity();
                }
            }
        }
    }


    /**
     * Opens the system screen where the user lets this app install packages; the new-task flag
     * starts it in its own task.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Created in notice's download branch and dismissed in its "aa" and "error" branches, so those
     * branches rely on a download having been started first.
     */
    ProgressDialog progressDialog;
    /**
     * Set when a download starts and read by openAPK both in notice and after the install
     * permission result.
     */
    String fileSavePath;
    /**
     * handleMessage only calls super, so the message the download thread sends when it finishes
     * has no further effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches on aa: "aa" means the download finished, "error" means it failed, and any other
     * value starts downloading name.
     */
    @Override
    public void notice(final String aa, final String name) {
        if (aa.equals("aa")) {
            progressDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later installing needs the user's per-app consent;
                // canRequestPackageInstalls reports whether it has been given.
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    openAPK(fileSavePath);
                } else {
                    // The answer comes back in onRequestPermissionsResult under
                    // PERMS_REQUEST_CODE_INSTALL.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, PERMS_REQUEST_CODE_INSTALL);
                }
            } else {
                openAPK(fileSavePath);
            }
        } else if (aa.equals("error")) {
            // The download runs on its own thread, so the toast is shown on the UI thread.
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The save location is derived from name, the same value later handed to downloadFile
            // as the source.
            fileSavePath = Util.getSaveFilePath(name);
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
            // The custom layout is set after show() because ProgressDialog builds its own layout
            // when first shown, which would replace a view set earlier.
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在加载中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread with this activity passed as its NoticeInterface;
                    // handler then gets message 0.
                    HttpConnectionUtil.downloadFile(name, fileSavePath, activity, noticeInterface);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    private void showUpdaloadDialog(String downloadUrl) {
        // The static flag is set before the dialog is created, and the dialog receives the
        // download URL and both callback interfaces through init3.
        PSBCDialog.flag = 10;
        psbcDialog = new PSBCDialog();
        psbcDialog.setCancelable(false);
        psbcDialog.init3(this, downloadUrl, commonInterface, noticeInterface);
        psbcDialog.show(getFragmentManager(), "PSBCDialog");
        // Title reads "new version detected"; content asks whether to update to the new version.
        psbcDialog.title = "检测到新版本";
        psbcDialog.content = "已检测到新版本，是否进行更新～";

    }

    private void startUpload(String downloadUrl) {
        String path = Util.getSaveFilePath(downloadUrl);
    }

    /**
     * The last path segment is appended to the path itself: "/a/b/pkg" gives APK_NAME "pkg" and
     * the file "/a/b/pkg/pkg"; with no "/" the whole string is used as the name.
     */
    private void openAPK(String appSavePath) {
        String APK_NAME = appSavePath.substring(appSavePath.lastIndexOf("/") + 1, appSavePath.length());
        File apkfile = new File(appSavePath + "/" + APK_NAME);
        Uri uri;
        Intent i;
        i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.zenrorex.logistics.fileprovider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        // The package-archive MIME type routes the intent to the system package installer.
        i.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
