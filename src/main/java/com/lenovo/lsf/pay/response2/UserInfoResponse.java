/*
 * Holds a user's type, activation flag, balance and id. These are filled either by this class's
 * own parse of a user-info response or through setters, as the config response does from its
 * nested "userInfo" object. toString appends these values to the inherited buffer.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;

public class UserInfoResponse extends BaseResponse {

    private int userType;
    private int isActive;
    private int balance;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }


    @Override
    public void parse(String result) {
        try {
            super.parse(result);

            // Only code 0 reads the body, which must then exist. Each field keeps 0 or null when
            // its key is missing or JSON null, and a non-integer value for a numeric key throws
            // out of parse.
            if (resultCode == 0) {
                if (body == null) {
                    throw new JSONException("body is null");
                }

                if (!body.isNull("userType")) {
                    userType = body.getInt("userType");
                }

                if (!body.isNull("isActive")) {
                    isActive = body.getInt("isActive");
                }

                if (!body.isNull("balance")) {
                    balance = body.getInt("balance");
                }

                if (!body.isNull("userID")) {
                    userId = body.getString("userID");
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        // The result of super.toString is discarded; only the buffer's contents are returned.
        super.toString();
        buffer.append(" UserType:" + userType)
                .append(" AccountStatus:" + isActive)
                .append(" Balance:" + balance)
        ;

        return buffer.toString();
    }

    // Rethrows the original exception (checked or not) without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
