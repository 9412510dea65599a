package co.ralrozo.launcher3.firalive.model;

import java.util.ArrayList;

/**
 * Body of the TV request: {"error":0,"data":[...]}.
 */
public class ApiResponse {
    private ArrayList<ApiResponseData> data;

    public ArrayList<ApiResponseData> getData() {
        return data;
    }
}
