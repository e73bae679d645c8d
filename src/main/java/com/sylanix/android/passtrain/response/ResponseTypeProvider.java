/*
 * Maps API method names to the Gson `Type` that each method's JSON response should be parsed into,
 * always wrapped in `Result`. A static table is filled once when the class loads. Lookups by name
 * fall back to `Result<String>`, and callers may add or replace entries at runtime.
 */
package com.sylanix.android.passtrain.response;

import com.google.gson.reflect.TypeToken;
import com.sylanix.android.passtrain.entity.check.response.CheckerLoginRs;
import com.sylanix.android.passtrain.entity.check.response.ValudateTicketRs;
import com.sylanix.android.passtrain.entity.response.LoginRs;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.entity.response.UpdateVersionRs;
import com.sylanix.android.passtrain.entity.safecheck.response.CarRs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ResponseTypeProvider {
    /**
     * A single static map shared by every caller, so registrations made anywhere are visible to
     * all later lookups.
     */
    private static HashMap<String,Type> responseMap = new HashMap<String,Type>();
    static {
        // The anonymous `TypeToken` subclass keeps the full generic type, such as the
        // `QueryBcInfoRs` list element, which a plain class literal would lose to erasure.
        responseMap.put("appQueryFrequencyList", new TypeToken<Result<ArrayList<QueryBcInfoRs>>>() {
        }.getType());
        responseMap.put("appQueryWaitingRoom", new TypeToken<Result<ArrayList<QueryBcInfoRs>>>() {
        }.getType());
        responseMap.put("appLogon", new TypeToken<Result<LoginRs>>() {
        }.getType());
        responseMap.put("appQueryOrderList", new TypeToken<Result<ArrayList<OrderQueryRs>>>() {
        }.getType());
        responseMap.put("appQueryOrderDetail", new TypeToken<Result<ArrayList<OrderQueryRs>>>() {
        }.getType());
        responseMap.put("appQueryAndroidVersion", new TypeToken<Result<UpdateVersionRs>>() {
        }.getType());
        responseMap.put("appAddOrder", new TypeToken<Result<ArrayList<String>>>() {
        }.getType());
        responseMap.put("appQueryNopayorder", new TypeToken<Result<ArrayList<String>>>() {
        }.getType());
        // Fully qualified because a different `LoginRs` is already imported for `appLogon`.
        responseMap.put("appSecurityCheckLogon", new TypeToken<Result<com.sylanix.android.passtrain.entity.safecheck.response.LoginRs>>() {
        }.getType());
        responseMap.put("appSearchCars", new TypeToken<Result<ArrayList<CarRs>>>() {
        }.getType());
        responseMap.put("appCheckTicketLogon", new TypeToken<Result<CheckerLoginRs>>() {
        }.getType());
        responseMap.put("appValidateTicket", new TypeToken<Result<ValudateTicketRs>>() {
        }.getType());

    }


    public static Type getApiResponseType(String methodName) {
        Type type = responseMap.get(methodName);
        // An unregistered name or a null name yields `Result<String>` instead of null, so callers
        // always get a usable type.
        if (type == null) {
            type = new TypeToken<Result<String>>() {}.getType();
        }
        return type;
    }

    public static void registerResponseType(String methodName, Type responseType) {
        // `put` overwrites any existing mapping, including the built-in ones above.
        responseMap.put(methodName, responseType);
    }

}
