/*
 * Builds PUT requests, with or without a UTF-8 body, whose Authorization header can be switched
 * off.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

public class PutRequest extends ApiRequestTask {
	
	/**
	 * A null data sends the PUT with no entity.
	 */
	public PutRequest(Context context, String urlPart, String data, boolean useAuthorization ) {
        super(context);
        setPutBody(context, urlPart, data, useAuthorization);
    }
	
	private void setPutBody(Context context, String urlPart, String data, boolean useAuthorization) {
        HttpPut put = new HttpPut(apiUrl() + urlPart);
        try {
            // Marked UTF-8 so non-ASCII JSON reaches the server intact; the JSON Content-type
            // header is added later by performRequest.
            if(data != null)
                put.setEntity(new StringEntity(data, "UTF-8"));

            this.request = put;
            this.useAuthorization = useAuthorization;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Sends a bodiless PUT.
	 */
	public PutRequest(Context context, String urlPart, boolean useAuthorization ) {
        super(context);
        this.request = new HttpPut(apiUrl() + urlPart);
     	this.useAuthorization = useAuthorization;
    }

}
