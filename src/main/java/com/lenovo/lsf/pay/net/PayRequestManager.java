package com.lenovo.lsf.pay.net;

import android.app.Activity;
import android.content.Context;

import com.lenovo.lsf.pay.request.AppIdRequest;
import com.lenovo.lsf.pay.request.AppInfoRequest;
import com.lenovo.lsf.pay.request.CashierPayRequest;
import com.lenovo.lsf.pay.request.PayRequest;
import com.lenovo.lsf.pay.request.PayResultRequest;
import com.lenovo.lsf.pay.request.SdkConfigRequest;
import com.lenovo.lsf.pay.request.TransactionListRequest;
import com.lenovo.lsf.pay.request.VersionRequest;
import com.lenovo.lsf.pay.response2.ConfigResponse;
import com.lenovo.lsf.pay.response2.ContractStatusResponse;
import com.lenovo.lsf.pay.response2.OrderStatusResponse;
import com.lenovo.lsf.pay.response2.PagedBillResponse;
import com.lenovo.lsf.pay.response2.PagedOrderResponse;
import com.lenovo.lsf.pay.response2.PayResponse;
import com.lenovo.lsf.pay.response2.SignResponse;
import com.lenovo.lsf.pay.response2.UserInfoResponse;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.pay.service.ServiceConfig;

import java.util.HashMap;

/**
 * Singleton entry point for the pay endpoints. The asynchronous methods each start one
 * HttpRequestTask that reports to the given callback. fetchPayChannel and applyOrder instead POST
 * on the calling thread and return the response body.
 */
public class PayRequestManager
{
  /**
   * HttpRequestTask signs charge requests with this value whenever the request carries no session
   * key of its own.
   */
  String baseUrl = ServiceConfig.getInstance().appKey;
  private static PayRequestManager INSTANCE = new PayRequestManager();

  private PayRequestManager()
  {
    this.baseUrl = ServiceConfig.getInstance().appKey;
  }

  public void refreshBaseUrl(String paramString)
  {
    // Re-reads ServiceConfig's appKey so later signing picks up a changed value.
    this.baseUrl = ServiceConfig.getInstance().appKey;
  }

  /**
   * The instance is created when the class loads, so the lock only guards this read.
   */
  public static synchronized PayRequestManager getInstance()
  {
    return INSTANCE;
  }

  /**
   * Both record calls hit the same page and differ only in the c parameter and the response type
   * that parses the answer.
   */
  public void fetchRecords(Activity paramActivity, TransactionListRequest paramTransactionListRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_record.xhtml?c=list1", paramTransactionListRequest, new PagedOrderResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  public void fetchRecordsPage(Activity paramActivity, TransactionListRequest paramTransactionListRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_record.xhtml?c=list2", paramTransactionListRequest, new PagedBillResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  public void fetchCache(Activity paramActivity, SdkConfigRequest paramSdkConfigRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_cache.xhtml", paramSdkConfigRequest, new ConfigResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  /**
   * Blocking POST to common/pay_channel.xhtml with stName, realm and version taken from the
   * arguments in that order. channelShowType is always "0".
   */
  public String fetchPayChannel(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    String str1 = DeviceUtil.getServerUrl(paramContext);
    HashMap localHashMap = new HashMap();
    localHashMap.put("Content-Type", "application/x-www-form-urlencoded");
    // Form fields as alternating name/value pairs: even index is the name, the next odd index is
    // its value. The 8 slots hold 4 fields.
    String[] arrayOfString = new String[8];
    arrayOfString[0] = "channelShowType";
    arrayOfString[1] = "0";
    arrayOfString[2] = "version";
    arrayOfString[3] = paramString3;
    arrayOfString[4] = "stName";
    arrayOfString[5] = paramString1;
    arrayOfString[6] = "realm";
    arrayOfString[7] = paramString2;
    // returned unchanged when the request fails or the server does not answer 200
    String str2 = "USS-0x0203";
    try
    {
      HttpResponse localHttpResponse = HttpClient.request(paramContext, HttpMethod.POST, str1, "common/pay_channel.xhtml", arrayOfString, localHashMap);
      // A non-200 status returns the fallback at once. An HttpException falls through to the same
      // return.
      if (localHttpResponse.statusCode == 200)
        str2 = localHttpResponse.body();
      else
        return str2;
    }
    catch (HttpException localHttpException)
    {
    }
    return str2;
  }

  /**
   * Blocking POST to common/applay_order.xhtml. It returns the response body, or the fallback code
   * on failure or on a non-200 status.
   */
  public String applyOrder(Context paramContext, int paramInt, String paramString1, double paramDouble, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    String str1 = DeviceUtil.getServerUrl(paramContext);
    HashMap localHashMap = new HashMap();
    localHashMap.put("Content-Type", "application/x-www-form-urlencoded");
    // 14 slots hold 7 name/value pairs.
    String[] arrayOfString = new String[14];
    arrayOfString[0] = "payType";
    arrayOfString[1] = String.valueOf(paramInt);
    arrayOfString[2] = "realm";
    arrayOfString[3] = paramString1;
    arrayOfString[4] = "payAmount";
    // String.valueOf(double) gives "6.0" for 6, and exponent form from 10^7 upward, e.g. "1.0E7".
    arrayOfString[5] = String.valueOf(paramDouble);
    arrayOfString[6] = "merchantOrderId";
    arrayOfString[7] = paramString2;
    arrayOfString[8] = "productName";
    arrayOfString[9] = paramString3;
    arrayOfString[10] = "privateAttach";
    arrayOfString[11] = paramString4;
    arrayOfString[12] = "stName";
    arrayOfString[13] = paramString5;
    // returned unchanged when the request fails or the server does not answer 200
    String str2 = "USS-0x0203";
    try
    {
      HttpResponse localHttpResponse = HttpClient.request(paramContext, HttpMethod.POST, str1, "common/applay_order.xhtml", arrayOfString, localHashMap);
      if (localHttpResponse.statusCode == 200)
        str2 = localHttpResponse.body();
      else
        return str2;
    }
    catch (HttpException localHttpException)
    {
    }
    return str2;
  }

  public void checkBalance(Activity paramActivity, AppInfoRequest paramAppInfoRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_check_balance.xhtml", paramAppInfoRequest, new UserInfoResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  /**
   * Both chargeForSdk overloads post to the same path. That path is one of the two HttpRequestTask
   * adds a sign header to.
   */
  public void chargeForSdk(Activity paramActivity, CashierPayRequest paramCashierPayRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_charge_for_sdk.xhtml", paramCashierPayRequest, new PayResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  public void chargeForSdk(Activity paramActivity, PayRequest paramPayRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_charge_for_sdk.xhtml", paramPayRequest, new PayResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  public void queryOrder(Activity paramActivity, PayResultRequest paramPayResultRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_query_order.xhtml", paramPayResultRequest, new OrderStatusResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  public void fetchPressureTight(Activity paramActivity, AppIdRequest paramAppIdRequest, ResponseCallback paramResponseCallback)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "st_pressure_tight_for_sdk.xhtml", paramAppIdRequest, new SignResponse(), paramResponseCallback)).execute(new Void[0]);
  }

  /**
   * Unlike the other calls, the callback here is a ProgressResponseHandler.
   */
  public void queryContract(Activity paramActivity, VersionRequest paramVersionRequest, ProgressResponseHandler paramProgressResponseHandler)
  {
    new HttpRequestTask(this, new RequestParams(paramActivity, "mobile_user_contract_query.xhtml", paramVersionRequest, new ContractStatusResponse(), paramProgressResponseHandler)).execute(new Void[0]);
  }
}
