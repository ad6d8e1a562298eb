/*
 * Runs one HTTP call to the mobile API on an AsyncTask thread and turns the JSON reply into DTOs.
 * The constructor builds a client with 25-second timeouts, a User-Agent from the app version, OS
 * release and ANDROID_ID, and an Authorization value from the "Login" preferences. Subclass
 * constructors then set request, and sometimes multipart or useAuthorization, before start() runs
 * it. performRequest adds the headers, executes the request and keeps a 2xx body in responseBody,
 * which the get* methods parse with Gson once the task is done. getEventProfile and getPaging also
 * record the paging fields read by getSize, getOffset and isHasMorePages.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import com.google.gson.Gson;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.EventProfile;
import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.ImageWopp;
import me.soltarix.dao.dto.Paging;
import me.soltarix.dao.dto.PagingImpl;
import me.soltarix.dao.dto.PagingInbox;
import me.soltarix.dao.dto.RecommendationEvents;
import me.soltarix.dao.dto.WoppProfile;
import me.soltarix.dao.dto.WoppUser;
import me.soltarix.dao.dto.WoppUserProfile;

import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequestTask extends AsyncTask<String, Integer, Object> {
   
	/**
	 * Built by each subclass constructor; performRequest and onCancelled use it without a null
	 * check, so it must be set before start().
	 */
	protected HttpUriRequest request;
    /**
     * Stays empty unless the stored login matches one of the cases in the constructor; subclasses
     * may overwrite it.
     */
    protected String authorization = "";
    protected String userAgent = "";
    /**
     * Raw body of the last 2xx response. It is reset to null at the start of each request and
     * stays null on an error status, cancel or missing entity, so every get* method then returns
     * null.
     */
    protected String responseBody;
    /**
     * When true, no JSON Content-type header is set, so HttpClient takes the content type, with
     * its boundary, from the multipart entity.
     */
    protected boolean multipart = false;
    /**
     * When false, performRequest sends no Authorization header at all.
     */
    protected boolean useAuthorization = true;
    private HttpClient httpClient;
    private StatusLine lastStatusLine;
    /**
     * Always the app-wide "Login" preferences, whatever context was passed in.
     */
    protected final SharedPreferences loginPrefs;
    
    
    /**
     * Paging values copied from the last response parsed by getEventProfile or getPaging; they are
     * zero or false until then.
     */
    private int size;
	private int offset;
	private int limit;
	private boolean hasMorePages;

	// The API base URL, read from the system property "wopp.api.url" each time a request is built
	public static String apiUrl() {
		return System.getProperty("wopp.api.url", "https://www.api-host.example/mobile/");
	}

	/**
	 * performRequest makes no use of the arguments, so start() passes none.
	 */
	@Override
    protected Integer doInBackground(String... params) {
        return performRequest(params);
    }
    
    
    public ApiRequestTask(Context context) {
    	
    	// Falls back to the application context so a null caller still gets package info and a
    	// content resolver.
    	if(context==null) context = WoppApp.getAppContext();
        
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 25000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 25000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        httpClient = new DefaultHttpClient(httpParameters);
        
        
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// If the package lookup failed, userAgent stays empty and performRequest sends no
		// User-Agent header.
		if(info != null)
			userAgent = "mobile-client;" + info.versionName + ";Android;"+ Build.VERSION.RELEASE +";"+deviceId+";";
		
		
		loginPrefs = WoppApp.getAppContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
	
		
	    Calendar c = Calendar.getInstance();
		long t= c.getTimeInMillis();
		// Epoch seconds for the signed header, e.g. 12345678 ms becomes 12345.
		long time = t/1000;
		
		// A stored "password" takes precedence over the social sources and is sent after "Basic "
		// as stored. Otherwise src "twitter" or "facebook" chooses which id is signed together
		// with the current time, giving quoted username, src, secret and time pairs. Any other src
		// leaves authorization empty.
		if(loginPrefs.contains("password"))
			authorization = "Basic " + loginPrefs.getString("password", "");
		else if(loginPrefs.getString("src", "").compareTo("twitter") == 0)
			                                   
			authorization = "username=\"" + loginPrefs.getString("twitterId", "")
				+ "\";src=\"" + loginPrefs.getString("src", "")
				+ "\";secret=\"" + createSignature(loginPrefs.getString("twitterId", ""), time)
				+ "\";time=\"" + time+ "\"" ;
		else if(loginPrefs.getString("src", "").compareTo("facebook") == 0)
			authorization = "username=\"" + loginPrefs.getString("facebookId", "")
			+ "\";src=\"" + loginPrefs.getString("src", "")
			+ "\";secret=\"" + createSignature(loginPrefs.getString("facebookId", ""), time)
			+ "\";time=\"" + time+ "\"" ;
    }
    

    
    // Base64 of the SHA-1 hex digest of "id::key::time"
    private String createSignature(String usernme, long time) {
		// Stays null when the digest step throws.
		String result = null;
		String key = "YOUR_SIGNATURE_SECRET";
		String signature = usernme+ "::" + key + "::"+time;
		try {
			// The hex string is ASCII, so getBytes gives one byte per character; NO_WRAP keeps the
			// result on one line for use in a header.
			result = android.util.Base64.encodeToString(sha1Hex(signature).getBytes(), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
					
		return result;
	}
    
    public static String sha1Hex(String clearString) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
       MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
       // ISO-8859-1 maps each char to exactly one byte, so length() equals the byte count given to
       // update.
       messageDigest.update(clearString.getBytes("iso-8859-1"), 0, clearString.length());
       byte[] sha1hash = messageDigest.digest();
       return toHex(sha1hash);
    }
    private static String toHex(byte[] buf)
    {
       // Two hex digits per byte, so the capacity is exact.
       StringBuffer strbuf = new StringBuffer(buf.length * 2);
       int i;
       for (i = 0; i < buf.length; i++)
       {
          // The unsigned shift of the sign-extended int still yields the high nibble: byte 0xA5
          // (-91) becomes 0xFFFFFFA5, and >>> 4 then & 15 gives 10, written as 'a'.
          int j = ((int) buf[i]) >>> 4 & 15;
          int k = 0;
          // Two passes per byte: the first writes the high nibble, then j is reloaded with the low
          // nibble (5 for 0xA5) and k ends the loop after the second write.
          while (true)
          {
             // Values 0-9 become '0'..'9' and 10-15 become lowercase 'a'..'f'.
             if (j >= 0 && j <= 9)
             {
                strbuf.append((char)('0' + j));
             }else {
                strbuf.append((char)('a' + (j - 10)));
             }
             j = ((int) buf[i]) & 15;
             if (k == 1) break;
             k += 1;
          }
       }
       return strbuf.toString();
    }
   
    
    /**
     * Runs on the UI thread after cancel(). Aborting unblocks a pending execute, and shutting down
     * the connection manager means this client can serve no further request.
     */
    @Override
    protected void onCancelled() {
		this.request.abort();
		this.httpClient.getConnectionManager().shutdown();
    }

    /**
     * Returns the HTTP status code, or 0 on a protocol error, I/O error, timeout or cancellation.
     * Non-2xx codes are returned unchanged, with responseBody left null.
     */
    protected Integer performRequest(String... params) {
        try {
            responseBody = null;
            
            request.setHeader("Accept", "application/json");
            request.setHeader("Accept-Language", WoppApp.getAppContext().getString(R.string.locale));
            
            if(!multipart)
                request.setHeader("Content-type", "application/json");
            if (useAuthorization)
                request.setHeader("Authorization", authorization);
            if(userAgent.length() > 0)
            	request.setHeader("User-Agent", userAgent);

            // Blocks for at most the 25-second connect and read timeouts set in the constructor.
            BasicHttpResponse response = (BasicHttpResponse) httpClient.execute(request);
            lastStatusLine = response.getStatusLine();
            // A cancel that arrives during execute discards even a successful body.
            if((lastStatusLine.getStatusCode() >= 200 && lastStatusLine.getStatusCode() < 300) && !isCancelled()) {
                if (response.getEntity() != null) {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // Buffers the whole entity in memory; toString decodes it with the platform
                    // default charset.
                    response.getEntity().writeTo(byteStream);
                    byteStream.close();
                    responseBody = byteStream.toString();
                }
            } else {
                response.getEntity().getContent().close();
                // an error status goes back to the caller without its body; a cancelled request fails
                if (isCancelled())
                    throw new IOException(lastStatusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
			e.printStackTrace();
			
			Log.d("Dioos", e.getLocalizedMessage());
			return 0;
			
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("Dioos", e.getLocalizedMessage());
			return 0;
		}
        
        return lastStatusLine.getStatusCode();
    }

    /**
     * Every get* parses responseBody again on each call, so two calls give two separate objects;
     * call them only after the task has finished.
     */
    public WoppUserProfile getUserProfile() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody,WoppUserProfile.class);
    }
    
    public EventWopp getEvent() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody, EventWopp.class);
    }
    
    public WoppProfile getProfile() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody, WoppProfile.class);
    }
    
    /**
     * Besides returning the profile, this stores its size, offset, limit and hasMorePages for the
     * paging getters.
     */
    public EventProfile getEventProfile() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        EventProfile ev = c.fromJson(responseBody, EventProfile.class);
        
        size = ev.getSize();
		
		Log.d("size", size+"  sadsaD ");
		 
		offset = ev.getOffset();
		limit = ev.getLimit();
		hasMorePages = ev.isHasMorePages();

        return ev;
    }
    
   /**
    * pClass picks the concrete Paging type for Gson. The paging fields are stored as in
    * getEventProfile, and only the data list is returned.
    */
   public List getPaging(Class<? extends PagingImpl> pClass) {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        Paging ev = c.fromJson(responseBody, pClass);
        
        size = ev.getSize();
		
		Log.d("size", size+"  sadsaD ");
		 
		offset = ev.getOffset();
		limit = ev.getLimit();
		hasMorePages = ev.isHasMorePages();

        return ev.getData();
    }
    
    public RecommendationEvents getRecommendations() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody, RecommendationEvents.class);
    }
    
    public ImageWopp getImage() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody, ImageWopp.class);
    }

    public PagingInbox getInbox() {
        if (responseBody == null) {
            return null;
        }

        Gson c = new Gson();
        return c.fromJson(responseBody, PagingInbox.class);
    }

    /**
     * Reads only the "users" array of a JSON object. A body that is not an object, or has no such
     * key, is caught as JSONException and gives null.
     */
    public Collection<WoppUser> getUsers() {
        if (responseBody == null) {
            return null;
        }
        try {
        	JSONObject my_obj = new JSONObject(this.responseBody);

	        Gson c = new Gson();
	        // The TypeToken subclass carries the generic List<WoppUser> type, which a plain class
	        // literal cannot express.
	        Type userType = new UserListTypeToken(this).getType();
	        return c.fromJson(my_obj.getJSONArray("users").toString(), userType);
        } catch (JSONException e) {
        	e.printStackTrace();
		}
		return null;
    }
    
    
    public int getSize(){
		return size;	
	}
    
    public int getOffset(){
		return offset;	
	}
    
    public boolean isHasMorePages(){
		return hasMorePages;	
	}
    
    /**
     * Legacy devices use plain execute(). Newer ones use the thread pool so this request runs
     * alongside other AsyncTasks rather than waiting in the default serial queue.
     */
    public void start(){
    	if(WoppApp.isLegacyDevice()){
    		this.execute();
    	}else{
    		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	}
    }
}
