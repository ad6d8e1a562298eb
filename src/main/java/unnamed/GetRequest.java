/*
 * Builds GET requests whose query strings come from paging, search, location, ordering or a free
 * map of parameters.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.apache.http.client.methods.HttpGet;

public class GetRequest extends ApiRequestTask {
    
    public GetRequest(Context context, String urlPart) {
        super(context);
		Log.d("GET", apiUrl() + urlPart);
        this.request = new HttpGet(apiUrl() + urlPart);
    }

    /**
     * Example: urlPart "events", limit 20, offset 40 gives apiUrl() + "events?limit=20&offset=40".
     */
    public GetRequest(Context context, String urlPart, int limit, int offset) {
        super(context);
        Log.d("GET", apiUrl() + urlPart+"?limit="+limit+"&offset="+offset);
        this.request = new HttpGet(apiUrl() + urlPart+"?limit="+limit+"&offset="+offset);
    }
    
    /**
     * q is inserted into the URL as given, before limit and offset.
     */
    public GetRequest(Context context, String urlPart,String q, int limit, int offset) {
        super(context);
        Log.d("GET", apiUrl() + urlPart+"?q="+q+"&limit="+limit+"&offset="+offset);
        this.request = new HttpGet(apiUrl() + urlPart+"?q="+q+"&limit="+limit+"&offset="+offset);
    }
    
    /**
     * Longitude goes out under the parameter name "long".
     */
    public GetRequest(Context context, String urlPart,double lat, double lng) {
        super(context);
        Log.d("GET", apiUrl() + urlPart+"?lat="+lat+"&long="+lng);
        this.request = new HttpGet(apiUrl() + urlPart+"?lat="+lat+"&long="+lng);
    }
    
    /**
     * Paging comes first, then ordering: "?limit=L&offset=O&orderBy=B&orderType=T".
     */
    public GetRequest(Context context, String urlPart, String orderBy, String orderType, int limit, int offset) {
        super(context);
        String urlString = apiUrl() + urlPart;
        urlString += "?limit="+limit+"&offset="+offset;
        urlString += "&orderBy="+orderBy+"&orderType="+orderType;
        Log.d("GET", urlString);
        this.request = new HttpGet(urlString);
    }

	/**
	 * The first pair gets "?" and later pairs "&", in the map's own iteration order; an empty map
	 * leaves the URL without a query.
	 */
	public GetRequest(Context context, String urlPart, Map<String, String> params) {
		super(context);
		String urlString = apiUrl() + urlPart;
		String separator = "?";
		for(String key : params.keySet()){
			String value = params.get(key);
			urlString +=separator+key+"="+value;
			separator = "&";
		}
		Log.d("GET", urlString);
        this.request = new HttpGet(urlString);
	}
}
