/*
 * Turns an order-detail JSON reply into an OrderDetilBean held on the response. fromjson is the
 * entry point and hands the text to parser, which reads msg and code from the top level and all
 * other fields from the first element of the "data" array. Inside that element it fills in the
 * order fields and flags, then product and gift lines, logistics tracking and payment options,
 * each as a list on the bean. Any exception during parsing makes fromjson return null instead of
 * the response.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.bean.LogisticBean;
import com.pelneria.mobile.bean.OrderDetilBean;
import com.pelneria.mobile.bean.OrderDetilPayMethodBean;
import com.pelneria.mobile.bean.OrderDetilProductBean;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormDetailResponse extends BasicResponse {

    /**
     * Replaced by a new bean on every parse, so it never keeps values from an earlier reply,
     * though it can be left half filled when parsing fails.
     */
    public OrderDetilBean odb;

    @Override
    public BasicResponse fromjson(String data) {

        BasicResponse res = null;

        try {
            res = parser(data);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns this so fromjson can hand the filled response back to its caller.
     */
    private BasicResponse parser(String json_str) throws JSONException {
        JSONObject json = new JSONObject(json_str);
        odb = new OrderDetilBean();
        odb.setMsg(json.optString("msg"));
        odb.setCode(json.optString("code"));
        // Without "data" only msg and code are set on the bean, and none of the list setters are
        // called.
        if (json.has("data")) {
            JSONArray jsonArray = json.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only the first element is read; any further elements in "data" are ignored.
                json = jsonArray.getJSONObject(0);
                // optString yields an empty string for a missing key, so each absent field becomes
                // "" rather than failing the parse.
                odb.setTotalMoney(json.optString("totalProductPay"));
                odb.setDiliverPay(json.optString("diliverPay"));
                odb.setTotalPoint(json.optString("totalPoint"));
                odb.setTotalOrderMoney(json.optString("totalPay"));
                odb.setOrdered(json.optString("orderId"));
                odb.setReceiver(json.optString("receiver"));
                odb.setMobile(json.optString("mobile"));
                odb.setAddr(json.optString("addr"));
                odb.setZipcode(json.optString("zipCode"));
                odb.setTelephone(json.optString("telephone"));
                odb.setOrderStatus(json.optString("orderStatus"));
                odb.setPayStatus(json.optString("payStatus"));
                odb.setShippingMethod(json.optString("shippingMethod"));
                odb.setPayMethod(json.optString("payMethod"));
                odb.setPayMethodId(json.optString("payMethodId"));
                odb.setOrderCreatedTime(json.optString("orderGenTime"));
                odb.setSendTime(json.optString("sendTime"));
                odb.setIsInInvoice(json.optString("isNeedInvoice"));
                odb.setInvoiceTaitou(json.optString("invoiceTaitou"));
                odb.setInvoiceContent(json.optString("invoiceContent"));
                odb.setBakInfo(json.optString("bakInfo"));
                odb.setProvince(json.optString("province"));
                odb.setCity(json.optString("city"));
                odb.setArea(json.optString("area"));
                odb.setEmail(json.optString("email"));
                odb.setUsedCoupon(json.optString("usedCoupon"));
                odb.setVoucherInfo(json.optString("voucherInfo"));
                // A missing overSea key gives false.
                odb.setOverSea(json.optBoolean("overSea"));

                // The capability flags are set to true only when their value is exactly "1"; for
                // any other value, or a missing key, the setter is not called and the bean keeps
                // its own default.
                if (json.has("canPay")) {
                    String payOnMobile = json.getString("canPay");
                    if ("1".equals(payOnMobile))
                        odb.setCanPayOnMobile(true);
                }

                if (json.has("canCancel")) {
                    String canC = json.getString("canCancel");
                    if ("1".equals(canC))
                        odb.setCanCancel(true);
                }

                if (json.has("canModify")) {
                    String canM = json.getString("canModify");
                    if ("1".equals(canM))
                        odb.setCanModify(true);
                }

                if (json.has("canLuckyDraw")) {
                    String canLuckyDraw = json.getString("canLuckyDraw");
                    if ("1".equals(canLuckyDraw)) {
                        odb.setCanLuckyDraw(true);
                    }
                }

                // Both lists are created up front so the bean always receives a list, possibly
                // empty, whenever "data" has an element.
                ArrayList<OrderDetilProductBean> productList = new ArrayList<OrderDetilProductBean>();
                ArrayList<OrderDetilProductBean> giftList = new ArrayList<OrderDetilProductBean>();

                if (json.has("orderItems")) {
                    jsonArray = json.getJSONArray("orderItems");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        OrderDetilProductBean orderDetilProductBean = new OrderDetilProductBean();
                        // These keys are read with getString, so an item lacking any of them
                        // throws and fails the whole parse; only productImage1 and canReview are
                        // optional, with canReview defaulting to 0.
                        orderDetilProductBean.setProductId(jsonData.getString("productId"));
                        orderDetilProductBean.setProductName(jsonData.getString("productName"));
                        orderDetilProductBean.setQuantities(jsonData.getString("quantity"));
                        orderDetilProductBean.setSalesPrice(jsonData.getString("salePrice"));
                        orderDetilProductBean.setProductType(jsonData.getString("productType"));
                        orderDetilProductBean.setGiftType(jsonData.getString("giftType"));
                        orderDetilProductBean.setType(jsonData.getString("type"));
                        orderDetilProductBean.setOrderItemId(jsonData.getString("orderItemId"));
                        orderDetilProductBean.setProductImageUrl(jsonData.optString("productImage1"));
                        orderDetilProductBean.setCanReview(jsonData.optInt("canReview"));

                        // giftType "1" goes to the product list, "4" to the gift list
                        if ("1".equals(orderDetilProductBean.getGiftType())) {
                            productList.add(orderDetilProductBean);
                        } else if ("4".equals(orderDetilProductBean.getGiftType())) {
                            // The price starts at 0 so that an unparseable salePrice, such as
                            // "free", still lets the gift through the check below.
                            float price = 0;
                            try {
                                price = Float.parseFloat(orderDetilProductBean.getSalesPrice());
                            } catch (Exception e) {
                            }
                            // Gifts with a negative price are left out, for example salePrice "-5"
                            // is dropped while "0" and "12.5" are kept. Items whose giftType is
                            // neither "1" nor "4" go into neither list.
                            if (price >= 0) {
                                giftList.add(orderDetilProductBean);
                            }
                        }
                    }
                }

                odb.setProductList(productList);
                odb.setGiftList(giftList);

                ArrayList<LogisticBean> logisticsBeans = new ArrayList<LogisticBean>();

                if (json.has("logistics")) {
                    // Holds the carrier's name, phone, query text and URL, plus a nested
                    // "logistics" array of tracking steps under the same key name.
                    JSONObject logistics = json.getJSONObject("logistics");
                    odb.setLogisticsName(logistics.optString("name"));
                    odb.setLogisticsPhone(logistics.optString("phone"));
                    odb.setLogisticsQuery(logistics.optString("query"));
                    odb.setLogisticsURL(logistics.optString("logisticsURL"));

                    if (logistics.has("logistics")) {
                        JSONArray logisticsArray = logistics.getJSONArray("logistics");
                        if (logisticsArray != null && logisticsArray.length() > 0) {
                            int length = logisticsArray.length();
                            for (int i = 0; i < length; i++) {
                                // optJSONObject returns null for an entry that is not an object,
                                // and such entries are skipped instead of failing the parse.
                                JSONObject log = logisticsArray.optJSONObject(i);
                                if (log != null) {
                                    LogisticBean bean = new LogisticBean();
                                    bean.time = log.optString("time");
                                    bean.desc = log.optString("desc");
                                    bean.name = log.optString("name");
                                    logisticsBeans.add(bean);
                                }
                            }
                        }
                    }

                }

                // Set even when no logistics were sent, so the bean then holds an empty list.
                odb.setLogisticsBeans(logisticsBeans);

                // Unlike the other lists, the payment-method list is only set when payTypeOpts is
                // present, so otherwise it stays whatever the bean holds by default.
                if (json.has("payTypeOpts")) {
                    JSONArray payTypes = json.getJSONArray("payTypeOpts");

                    ArrayList<OrderDetilPayMethodBean> payMethodBeans = new ArrayList<OrderDetilPayMethodBean>();

                    for (int i = 0, length = payTypes.length(); i < length; i++) {
                        // getJSONObject throws on an entry that is not an object, which fails the
                        // whole parse.
                        JSONObject payJson = payTypes.getJSONObject(i);
                        OrderDetilPayMethodBean payMethodBean = new OrderDetilPayMethodBean();
                        payMethodBean.setName(payJson.optString("name"));
                        payMethodBean.setId(payJson.optString("id"));
                        payMethodBean.setIsPos(payJson.optString("isPos"));
                        payMethodBean.setIntro(payJson.optString("intro"));
                        payMethodBeans.add(payMethodBean);
                    }

                    odb.setPayMethodBeans(payMethodBeans);
                }
            }
        }
        return this;
    }
}
