package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.apache.http.client.methods.HttpGet;

public class GetRequest extends ApiRequestTask {
    
    public GetRequest(Context context, String urlPart) {
        super(context);
		Log.d("GET", "https://www.api-host.example/mobile/" + urlPart);
        this.request = new HttpGet("https://www.api-host.example/mobile/" + urlPart);
    }

    public GetRequest(Context context, String urlPart, int limit, int offset) {
        super(context);
        Log.d("GET", "https://www.api-host.example/mobile/" + urlPart+"?limit="+limit+"&offset="+offset);
        this.request = new HttpGet("https://www.api-host.example/mobile/" + urlPart+"?limit="+limit+"&offset="+offset);
    }
    
    public GetRequest(Context context, String urlPart,String q, int limit, int offset) {
        super(context);
        Log.d("GET", "https://www.api-host.example/mobile/" + urlPart+"?q="+q+"&limit="+limit+"&offset="+offset);
        this.request = new HttpGet("https://www.api-host.example/mobile/" + urlPart+"?q="+q+"&limit="+limit+"&offset="+offset);
    }
    
    public GetRequest(Context context, String urlPart,double lat, double lng) {
        super(context);
        Log.d("GET", "https://www.api-host.example/mobile/" + urlPart+"?lat="+lat+"&long="+lng);
        this.request = new HttpGet("https://www.api-host.example/mobile/" + urlPart+"?lat="+lat+"&long="+lng);
    }
    
    public GetRequest(Context context, String urlPart, String orderBy, String orderType, int limit, int offset) {
        super(context);
        String urlString = "https://www.api-host.example/mobile/" + urlPart;
        urlString += "?limit="+limit+"&offset="+offset;
        urlString += "&orderBy="+orderBy+"&orderType="+orderType;
        Log.d("GET", urlString);
        this.request = new HttpGet(urlString);
    }

	public GetRequest(Context context, String urlPart, Map<String, String> params) {
		super(context);
		String urlString = "https://www.api-host.example/mobile/" + urlPart;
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
