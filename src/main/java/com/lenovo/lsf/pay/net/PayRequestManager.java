/*
 * Single entry point for the SDK's server calls. Most methods pair an endpoint path with a fresh
 * response object of the matching type and run a one-shot HttpRequestTask, so they return at once
 * and the callback later gets the parsed or error response on the UI thread. fetchPayChannel and
 * applyOrder instead post a form through HttpClient on the calling thread and return the body
 * text. HttpRequestTask reads appKey as the signing key when a charge request has no session key.
 */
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

public class PayRequestManager
{
  /**
   * Loaded from ServiceConfig when the instance is built; HttpRequestTask falls back to it for the
   * sign header on the two charge paths.
   */
  String appKey = ServiceConfig.getInstance().appKey;
  /**
   * Created eagerly with the class, so getInstance never returns null and its lock only guards the
   * read.
   */
  private static PayRequestManager INSTANCE = new PayRequestManager();

  private PayRequestManager()
  {
    this.appKey = ServiceConfig.getInstance().appKey;
  }

  public void refreshAppKey(String key)
  {
    this.appKey = ServiceConfig.getInstance().appKey;
  }

  public static synchronized PayRequestManager getInstance()
  {
    return INSTANCE;
  }

  public void fetchRecords(Activity activity, TransactionListRequest request, ResponseCallback callback)
  {
    // list1 and list2 hit the same endpoint and differ only in the query string and in the
    // response type the body is parsed into.
    new HttpRequestTask(this, new RequestParams(activity, "mobile_record.xhtml?c=list1", request, new PagedOrderResponse(), callback)).execute(new Void[0]);
  }

  public void fetchRecordsPage(Activity activity, TransactionListRequest request, ResponseCallback callback)
  {
    new HttpRequestTask(this, new RequestParams(activity, "mobile_record.xhtml?c=list2", request, new PagedBillResponse(), callback)).execute(new Void[0]);
  }

  public void fetchCache(Activity activity, SdkConfigRequest request, ResponseCallback callback)
  {
    // The ConfigResponse created here is the object ConfigResponseCallback receives and
    // ConfigLoader caches, unless HttpRequestTask replaces it with an ErrorResponse.
    new HttpRequestTask(this, new RequestParams(activity, "mobile_cache.xhtml", request, new ConfigResponse(), callback)).execute(new Void[0]);
  }

  public String fetchPayChannel(Context context, String stName, String realm, String version)
  {
    // Runs synchronously: the caller's thread waits for the POST, unlike the task-based methods.
    String serverUrl = DeviceUtil.getServerUrl(context);
    HashMap headers = new HashMap();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    // Fields are listed as name and value pairs, so eight slots carry four fields.
    String[] form = new String[8];
    form[0] = "channelShowType";
    form[1] = "0";
    form[2] = "version";
    form[3] = version;
    form[4] = "stName";
    form[5] = stName;
    form[6] = "realm";
    form[7] = realm;
    // returned unchanged when the request fails or the server does not answer 200
    String result = "USS-0x0203";
    try
    {
      HttpResponse response = HttpClient.request(context, HttpMethod.POST, serverUrl, "common/pay_channel.xhtml", form, headers);
      // Only status 200 returns the body; any other status, or an HttpException, returns the fixed
      // fallback string.
      if (response.statusCode == 200)
        result = response.body();
      else
        return result;
    }
    catch (HttpException e)
    {
    }
    return result;
  }

  public String applyOrder(Context context, int payType, String realm, double payAmount, String merchantOrderId, String productName, String privateAttach, String stName)
  {
    String serverUrl = DeviceUtil.getServerUrl(context);
    HashMap headers = new HashMap();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    // Seven name and value pairs fill the fourteen slots.
    String[] form = new String[14];
    form[0] = "payType";
    form[1] = String.valueOf(payType);
    form[2] = "realm";
    form[3] = realm;
    form[4] = "payAmount";
    // The amount is formatted with String.valueOf(double), so 10 becomes "10.0" and 0.5 becomes
    // "0.5".
    form[5] = String.valueOf(payAmount);
    form[6] = "merchantOrderId";
    form[7] = merchantOrderId;
    form[8] = "productName";
    form[9] = productName;
    form[10] = "privateAttach";
    form[11] = privateAttach;
    form[12] = "stName";
    form[13] = stName;
    // returned unchanged when the request fails or the server does not answer 200
    String result = "USS-0x0203";
    try
    {
      HttpResponse response = HttpClient.request(context, HttpMethod.POST, serverUrl, "common/applay_order.xhtml", form, headers);
      if (response.statusCode == 200)
        result = response.body();
      else
        return result;
    }
    catch (HttpException e)
    {
    }
    return result;
  }

  public void checkBalance(Activity activity, AppInfoRequest request, ResponseCallback callback)
  {
    new HttpRequestTask(this, new RequestParams(activity, "mobile_check_balance.xhtml", request, new UserInfoResponse(), callback)).execute(new Void[0]);
  }

  public void chargeForSdk(Activity activity, CashierPayRequest request, ResponseCallback callback)
  {
    // Both charge overloads post to mobile_charge_for_sdk.xhtml, one of the two paths
    // HttpRequestTask signs with a sign header.
    new HttpRequestTask(this, new RequestParams(activity, "mobile_charge_for_sdk.xhtml", request, new PayResponse(), callback)).execute(new Void[0]);
  }

  public void chargeForSdk(Activity activity, PayRequest request, ResponseCallback callback)
  {
    new HttpRequestTask(this, new RequestParams(activity, "mobile_charge_for_sdk.xhtml", request, new PayResponse(), callback)).execute(new Void[0]);
  }

  public void queryOrder(Activity activity, PayResultRequest request, ResponseCallback callback)
  {
    // Parsed into OrderStatusResponse, the type QueryPollResponseHandler casts to for codes 0 and
    // 332.
    new HttpRequestTask(this, new RequestParams(activity, "mobile_query_order.xhtml", request, new OrderStatusResponse(), callback)).execute(new Void[0]);
  }

  public void fetchPressureTight(Activity activity, AppIdRequest request, ResponseCallback callback)
  {
    // Parsed into SignResponse, which SignResponseHandler passes on, or replaces with a -2
    // SignResponse on transport failure.
    new HttpRequestTask(this, new RequestParams(activity, "st_pressure_tight_for_sdk.xhtml", request, new SignResponse(), callback)).execute(new Void[0]);
  }

  public void queryContract(Activity activity, VersionRequest request, ProgressResponseHandler handler)
  {
    // Takes a ProgressResponseHandler, which is passed on as the task's listener like the
    // callbacks above.
    new HttpRequestTask(this, new RequestParams(activity, "mobile_user_contract_query.xhtml", request, new ContractStatusResponse(), handler)).execute(new Void[0]);
  }
}
