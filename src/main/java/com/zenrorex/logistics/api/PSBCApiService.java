/*
 * Declares a JSON-over-HTTP backend as a Retrofit interface, so a Retrofit instance can build an
 * implementation that turns each method call into a POST request. Each method returns an RxJava
 * Observable that sends the request only when subscribed and emits the server reply, decoded into
 * a result envelope type. Most methods send a raw HashMap as the request body, so the parameter
 * names each endpoint expects are set by the caller and not checked here. Annotated paths resolve
 * against the Retrofit base URL, while downFile takes its address at call time.
 */
package com.zenrorex.logistics.api;

import com.zenrorex.logistics.LmsSyncModle;
import com.zenrorex.logistics.alipay.AliPayModle;
import com.zenrorex.logistics.lianlianpay.pay.utils.PayOrder;
import com.zenrorex.logistics.model.CarInfo;
import com.zenrorex.logistics.model.CityBeanModel;
import com.zenrorex.logistics.model.HomeData;
import com.zenrorex.logistics.model.LoginModel;
import com.zenrorex.logistics.model.LogisticsCity;
import com.zenrorex.logistics.model.MainPageDetailModle;
import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MainPageGrapModel;
import com.zenrorex.logistics.model.MainPageSetModle;
import com.zenrorex.logistics.model.MainPageSingleModle;
import com.zenrorex.logistics.model.MissionFirstModle;
import com.zenrorex.logistics.model.NoticeModle;
import com.zenrorex.logistics.model.OrderCarPersonModle;
import com.zenrorex.logistics.model.OrderGetCarModle;
import com.zenrorex.logistics.model.PersonAuthModle;
import com.zenrorex.logistics.model.PersonCarInfoAddModle;
import com.zenrorex.logistics.model.PersonCarInfoModle;
import com.zenrorex.logistics.model.PersonInfoModle;
import com.zenrorex.logistics.model.PersonSetModle;
import com.zenrorex.logistics.model.RoadFeedbackModel;
import com.zenrorex.logistics.model.SceneInfoResponse;
import com.zenrorex.logistics.model.WeiHuCheRenInfo;
import com.zenrorex.logistics.model.ZhuanBanModle;
import com.zenrorex.logistics.personal.money.modle.BankModle;
import com.zenrorex.logistics.personal.money.modle.PersonBankCardsModle;
import com.zenrorex.logistics.personal.money.modle.PersonBankModle;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyOutInfoModle;
import com.zenrorex.logistics.personal.money.modle.PersonMoneyQueryModle;
import com.zenrorex.logistics.personal.money.modle.PersonShouYiModle;
import com.valvarel.psbccore.PSBCBackResultZenroRex;
import com.valvarel.psbccore.entity.PSBCBackFileResult;
import com.valvarel.psbccore.entity.PSBCBackResult;
import com.valvarel.psbccore.entity.PSBCBackResultInt;
import com.valvarel.psbccore.entity.PSBCBackResultString;
import com.valvarel.psbccore.entity.PSBCEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Return envelopes follow the path: xhttp endpoints decode into PSBCBackResultZenroRex, the two
 * location uploads into PSBCBackResultInt, lianxikefu into PSBCBackResultString, uploadImageFile
 * into PSBCBackFileResult, and the rest except downFile into PSBCBackResult. Some methods share a
 * path: uploadLoacation with uploadDriverLocation, setPayPwdSet with setPayPwdModify, and
 * loginForgetPassSet with personModifyPassYZm. Editing one annotation leaves its twin on the old
 * endpoint. downFile is streaming, so its body arrives unbuffered and the subscriber must read and
 * close it.
 */
public interface PSBCApiService {


    //登录
    @POST("u/login")
    Observable<PSBCBackResult<LoginModel>> login(@Body HashMap params);
    //首次登录绑定手机号
    @POST("wl/login/code")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginCode(@Body HashMap params);
    //发送注册验证码
    @POST("wl/register/code")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> registerCode(@Body HashMap params);
    //注册
    @POST("wl/register")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginRegister(@Body HashMap params);
    //手机号登录
    @POST("wl/withSmsCode")
    Observable<PSBCBackResult<LoginModel>> loginWithSmsCode(@Body HashMap params);
    //密码登录
    @POST("wl/withPwd")
    Observable<PSBCBackResult<LoginModel>> loginWithPwd(@Body HashMap params);
    //登录后设置密码 get验证码
    @POST("wl/password/login/getCode")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginForgetPassGetYzm(@Body HashMap params);
    //登录后设置密码 set密码
    @POST("wl/password/login/set")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginPassSet(@Body HashMap params);
    //登录后忘记密码通过验证码设置登录密码
    @POST("wl/password/login/setByCode")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginForgetPassSet(@Body HashMap params);
    //登出
    @POST("wl/logout")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> loginOut(@Body HashMap params);
    // 上传图片
    @Multipart
    @POST("wl/upload/uploadFile")
    Observable<PSBCBackFileResult<PSBCEntity.PSBCBaseBean>> uploadImageFile(@Part MultipartBody.Part part);
    //获取当前用户信息
    @POST("wl/user/info")
    Observable<PSBCBackResult<PersonInfoModle>> getUserInfo(@Body HashMap params);
    //更新用户信息
    @POST("wl/user/info/update")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> updataUserInfo(@Body HashMap params);
    //获取车辆详情
    @POST("logistics/auction/detail")
    Observable<PSBCBackResult<MainPageDetailModle>> mainPageDetail(@Body HashMap params);
    //抢单
    @POST("logistics/auction/grab")
    Observable<PSBCBackResult<MainPageGrapModel>> mainPageGrap(@Body HashMap params);
    //获取抢单设置
    @POST("logistics/auction/setting")
    Observable<PSBCBackResult<List<MainPageSetModle>>> mainPageSet(@Body HashMap params);
    //app设置
    @POST("wl/app/info")
    Observable<PSBCBackResult<PersonSetModle>> personSet(@Body HashMap params);
    //修改密码验证码
    @POST("wl/password/login/setByCode")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> personModifyPassYZm(@Body HashMap params);
    //获取银行列表
    @POST("wl/bankcard/bind/list")
    Observable<PSBCBackResult<List<PersonBankModle>>> personBankList(@Body HashMap params);
    //银行卡申请
    @POST("wl/bankcard/bind")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> personBankBind(@Body HashMap params);
    //删除绑定银行卡
    @POST("wl/bankcard/bind/unbind")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> personBankUnBind(@Body HashMap params);
    //完成任务
    @POST("logistics/settle/mention/operate")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> jiaoche(@Body HashMap params);
    //个人中心我的收益
    @POST("wl/assets/flow/query")
    Observable<PSBCBackResult<List<PersonShouYiModle>>> personMoneyInfoList(@Body HashMap params);
    //获取提现申请信息
    @POST("wl/assets/query")
    Observable<PSBCBackResult<PersonMoneyQueryModle>> personMoneyOutShenQingQuery(@Body HashMap params);
    //我的收益-提现-确认按钮
    @POST("wl/assets/income/withdraw")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> personMoneyOutShenQing(@Body HashMap params);
    //根据流水ID获取提现详情
    @POST("wl/assets/income/withdraw/detail")
    Observable<PSBCBackResult<PersonMoneyOutInfoModle>> personMoneyOutInfo(@Body HashMap params);
    //获取用户所有车牌绑车工
    @POST("logistics/driver/plate/info")
    Observable<PSBCBackResult<OrderCarPersonModle>> carPersonList(@Body HashMap params);
    //车牌解绑车工
    @POST("logistics/driver/plate/unbind")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> deleteDriver(@Body HashMap params);
    //绑定车牌绑车工
    @POST("logistics/driver/plate/add")
    Observable<PSBCBackResult<PersonCarInfoAddModle>> personCarInfoAdd(@Body HashMap params);
    //获取维护车牌绑车工
    @POST("logistics/driver/plate/maintain")
    Observable<PSBCBackResult<WeiHuCheRenInfo>> orderCarPersonInfo(@Body HashMap params);
    //车牌绑车工修改
    @POST("logistics/driver/plate/update")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> updateDriverInfo(@Body HashMap params);
    //获取平台公告
    @POST(" wl/notify/noticeInfo")
    Observable<PSBCBackResult<List<NoticeModle>>> getAnnouncement(@Body HashMap params);
    //主页个人资料信息
    @POST("wl/app/info2")
    Observable<PSBCBackResult<PersonSetModle>> appInfo2(@Body HashMap params);
    //抢单设置
    @POST("logistics/auction/getSetting")
    Observable<PSBCBackResult<MainPageSetModle>> getOrderSet(@Body HashMap params);
    //新梭哈大厅列表
    @POST("logistics/auction/listNew")
    Observable<PSBCBackResult<HomeData>> getListNew(@Body HashMap params);
    //新梭哈详情信息
    @POST("logistics/auction/detailNew")
    Observable<PSBCBackResult<CarInfo>> getOrderDetail(@Body HashMap params);
    //消息查询
    @POST("wl/notify/notifyInfo2")
    Observable<PSBCBackResult<List<NoticeModle>>> noticeList(@Body HashMap params);
    //消息已读设置
    @POST("wl/notify/read")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> noticeUpdata(@Body HashMap params);
    //再次认证传身份证
    @POST("wl/verify/reVerifyCompany")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> authAgain(@Body HashMap params);
    //大厅显示（新）
    @POST("logistics/auction/list")
    Observable<PSBCBackResult<List<MainPageSingleModle>>> mainPageSingleList(@Body HashMap params);
    //获取企业认证信息
    @POST("wl/verify/company/info")
    Observable<PSBCBackResult<PersonAuthModle>> companyRenZhengInfo(@Body HashMap params);
    //企业认证
    @POST("wl/verify/company")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> companyRenZheng(@Body HashMap params);
    //我的任务
    @POST("logistics/task/list")
    Observable<PSBCBackResult<MissionFirstModle>> missionList(@Body HashMap params);
    //设置主页推送开关
    @POST("wl/app/pushSwitch/update")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> personSetUpdata(@Body HashMap params);
    //获取主页推送开关状态
    @POST("wl/app/pushSwitch/status")
    Observable<PSBCBackResult<PersonSetModle>> pushSwitch(@Body HashMap params);
    //删除订单
    @POST("logistics/task/order/delete")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> deleteOrder(@Body HashMap params);


    //获取梭哈订单列表标识
    @POST("logistics/auction/getIndexSceneInfo")
    Observable<PSBCBackResult<List<SceneInfoResponse>>> getIndexSceneInfo(@Body HashMap params);
    //下载文件服务
    @POST
    @Streaming
    Observable<ResponseBody> downFile(@Url String url);
    //发送位置信息
    @POST("logistics/upload/location")
    Observable<PSBCBackResultInt<Integer>> uploadLoacation(@Body HashMap params);
    //获取车源订单的车辆信息
    @POST("logistics/mention/settle/img")
    Observable<PSBCBackResult<OrderGetCarModle>> getCarImage(@Body HashMap params);
    //获得城市区域信息
    @POST("xhttp/transaction/getAllCityList")
    Observable<PSBCBackResultZenroRex<LogisticsCity>> getAllCityList(@Body HashMap params);
    //查询支付签名参数
    @POST("xhttp/pay/getPayParamters")
    Observable<PSBCBackResultZenroRex<PayOrder>> lianlianpay(@Body HashMap params);

    //查询银行卡信息
    @POST("xhttp/pay/queryCardBin")
    Observable<PSBCBackResultZenroRex<PersonBankCardsModle>> queryCardBin(@Body HashMap params);
    //身份证验证
    @POST("xhttp/buyer/checkIdCard")
    Observable<PSBCBackResultZenroRex<PSBCEntity.PSBCBaseBean>> checkIdCard(@Body HashMap params);
    //支付宝充值
    @POST("xhttp/pay/generatePayInfoSDK")
    Observable<PSBCBackResultZenroRex<AliPayModle>> alipay(@Body HashMap params);
    //支付结果同步
    @POST("xhttp/common/lmsSync")
    Observable<PSBCBackResultZenroRex<LmsSyncModle>> loginSync(@Body HashMap params);


    //是否设置过支付密码
    @POST("wl/password/isSetPayPwd")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> isSetPayPwd(@Body HashMap params);
    //第一次添加支付密码验证码
    @POST("wl/password/pay/getCode")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> setPayPwdCode(@Body HashMap params);
    //添加支付密码
    @POST("wl/password/pay/set")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> setPayPwdSet(@Body HashMap params);
    //设置支付密码（修改）
    @POST("wl/password/pay/set")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> setPayPwdModify(@Body HashMap params);
    //钱包设置的时候短信中获取链接到web输入密码
    @POST("wl/password/pay/direct/set")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> bagSetSixPass(@Body HashMap params);
    //钱包设置支付密码的时候验证支付密码
    @POST("wl/password/pay/check")
    Observable<PSBCBackResult<PSBCEntity.PSBCBaseBean>> bagSetSixPassCheck(@Body HashMap params);
    //批量操作
    @POST("logistics/settle/batch/mention/operate")
    Observable<PSBCBackResult<List<MainPageDetailSonModle>>> getOrderBatCarList(@Body HashMap params);
    //查询车牌车工
    @POST("logistics/driver/plate/query")
    Observable<PSBCBackResult<List<PersonCarInfoModle>>> carPersonOrBanCheList(@Body HashMap params);
    //车牌车工转班
    @POST("logistics/driver/plate/rotat")
    Observable<PSBCBackResult<ZhuanBanModle>> carPersonZhuanBan(@Body HashMap params);
    //联系客服
    @POST("logistics/driver/contact/customerService")
    Observable<PSBCBackResultString<PSBCEntity.PSBCBaseBean>> lianxikefu(@Body HashMap params);
    //获取所有银行
    @POST("xhttp/logisticsgetBankList")
    Observable<PSBCBackResultZenroRex<BankModle>> getBankList(@Body HashMap params);
    //获取任务车辆相关的位置
    @POST("logistics/driver/location/detail")
    Observable<PSBCBackResult<List<RoadFeedbackModel>>> getDriverLocationDetail(@Body HashMap params);
    //获得城市区域信息
    @POST("xhttp/common/provinceCity")
    Observable<PSBCBackResultZenroRex<List<CityBeanModel>>> getCityList(@Body HashMap params);
    //上传地址信息
    @POST("logistics/upload/location")
    Observable<PSBCBackResultInt<Integer>> uploadDriverLocation(@Body HashMap params);

}
