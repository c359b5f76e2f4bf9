/*
 * Fetches the current position with no parameters and turns the reply into a province, a city and
 * a list of nearby places. The Items object must contain AddressComponent, which gives the
 * province and city, and the Pois array, which gives the places. Only a server error reaches
 * getCodeFailed; transport failures are dropped.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.PlaceModel;

import java.util.ArrayList;

public class PositionRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;


    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().positionRequest(getParams());
    }

    public PositionRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;

    }

    @Override
    public void onSucess(JsonElement result)
    {
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
                return;
            }
            else
            {
                // Items must be an object holding both AddressComponent and Pois; if either is
                // missing, the chained get call throws.
                JsonObject item = jsonObject.get("Items").getAsJsonObject();
                JsonObject addressOj = item.get("AddressComponent").getAsJsonObject();
                JsonArray poisAry = item.get("Pois").getAsJsonArray();
                ArrayList<PlaceModel> placeModels = new ArrayList<>();
                // Places keep the server's order; for example, two Pois entries give a list of two
                // models, and an empty array still calls getCodeSuccess with an empty list.
                for(int i=0;i<poisAry.size();i++)
                {
                    PlaceModel placeModel = new PlaceModel();
                    placeModel.setName(poisAry.get(i).getAsJsonObject().get("Name").getAsString());
                    // Distance is read with getAsString, so a numeric value such as 120 is kept as
                    // the text "120".
                    placeModel.setDistance(poisAry.get(i).getAsJsonObject().get("Distance").getAsString());
                    placeModels.add(placeModel);
                }
             viewHandler.getCodeSuccess(addressOj.get("Province").getAsString(),addressOj.get("City").getAsString(),placeModels);
            }
        }

    }

    /**
     * Empty: a network failure never reaches the handler, so a caller waiting on a callback gets
     * none.
     */
    @Override
    public void onFailed(int errCode, String errMsg)
    {

    }

    /**
     * The position call takes no params; this only clears values left from an earlier use.
     */
    public PositionRequest setMapPramas() {

        clearParams();
        return this;
    }


    public interface ViewHandler {

        void getCodeSuccess(String province,String city, ArrayList<PlaceModel> placeModels);

        void getCodeFailed(String errMsg);



    }
}
