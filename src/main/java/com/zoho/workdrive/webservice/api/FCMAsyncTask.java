/*
 * Runs one GET request on a background thread and gives the response body, as text, to an
 * FCMApiListener on the UI thread. doInBackground opens the URL with 30-second connect and read
 * timeouts, adds the cookie when there is one, and reads the body line by line. It returns the
 * text, or null when any exception occurs. onPostExecute turns null into onNullResponse and a
 * String into onSuccess. If no listener has been set by then, the result is logged and dropped.
 * apiType appears only in log messages.
 */
package com.zoho.workdrive.webservice.api;

import android.os.AsyncTask;
import android.os.StrictMode;

import com.zoho.workdrive.webservice.utils.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FCMAsyncTask extends AsyncTask<Void, Void, Object> {

	    /**
	     * Not final and may be null, because it is set through setListener after construction.
	     */
	    private FCMApiListener mFCMApiListener;
	    private final String mDocsFCMUrl;
	    private final String mCookie;
	    /**
	     * Only used to tag log lines, so a failure can be matched to its call.
	     */
	    private final String apiType;


	public void setListener(FCMApiListener listener) {
		this.mFCMApiListener = listener;
	}

	public FCMAsyncTask(String apiType, String docsFCMUrl, String accessToken, String cookie) {
		this.mCookie = cookie;
		this.mDocsFCMUrl = docsFCMUrl;
        this.apiType=apiType;
		
	}
	@Override
	protected Object doInBackground(Void... params) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpURLConnection connection = null;
        try {
            URL serverAddress = new URL(mDocsFCMUrl);
            Logger.INSTANCE.print("doInBackground: Cookie"+(mCookie != null),getClass().getSimpleName());
            connection = (HttpURLConnection)serverAddress.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            // The Accept header is sent only together with a cookie.
            if(mCookie !=null){
                connection.addRequestProperty("Cookie", mCookie);
                connection.addRequestProperty("Accept", "*/*");
            }
            connection.connect();


            // For an error status, HttpURLConnection's getInputStream throws, so the task returns
            // null. For example, a 404 raises FileNotFoundException, and the listener receives
            // onNullResponse.
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground responseCode:"+responseCode+":"+responseMessage,getClass().getSimpleName(),1);
            InputStream stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            StringBuilder responseStrBuilder = new StringBuilder(line);
            // Each line is followed by the platform line separator, so a body "a\nb" comes back as
            // "a", separator, "b", separator. An empty body returns "", which goes to onSuccess,
            // not to onNullResponse.
            String lineSeperator = System.getProperty("line.separator");
            // A failure while reading is logged, and the task returns null instead of a partial
            // result.
            try{
                while((line = reader.readLine()) != null) {
                    responseStrBuilder.append(line);
                    responseStrBuilder.append(lineSeperator);
                }
                Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground Exception2:"+responseStrBuilder.length(),getClass().getSimpleName(),1);
                reader.close();
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground Exception2:"+e,getClass().getSimpleName(),3);
                return null;
            }
            return responseStrBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground UnsupportedEncodingException:"+apiType+":"+e,getClass().getSimpleName(),3);
            return null;

        } catch (FileNotFoundException e) {
            Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground FileNotFoundException:"+apiType+":"+e,getClass().getSimpleName(),3);
            return null;

        } catch (IOException e) {
            Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground IOException2:"+apiType+":"+e,getClass().getSimpleName(),3);
            return null;
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check FCMAsyncTask doInBackground Exception:"+apiType+":"+e,getClass().getSimpleName(),3);
            return null;
        } finally {
            // Runs on every path, including each early return of null.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


	    @Override
	    protected void onPostExecute(Object result) {

              // Without a listener the result is discarded after logging.
              if(mFCMApiListener ==null){
                  Logger.INSTANCE.print("-----Check FCMAsyncTask onPostExecute FCMApiListener NULL------",getClass().getSimpleName(),3);
                  return;
              }
			  try {
				  if(result == null){
                      Logger.INSTANCE.print("-----Check FCMAsyncTask onPostExecute onNullResponse------",getClass().getSimpleName(),1);
					  mFCMApiListener.onNullResponse(null);
				  }else if(result instanceof String){
					  Logger.INSTANCE.print("-----Check FCMAsyncTask onPostExecute1-----",getClass().getSimpleName(),1);
					  String response = (String) result;
					  mFCMApiListener.onSuccess(response);
				  }else{
                      Logger.INSTANCE.print("-----Check FCMAsyncTask onPostExecute onException:"+result,getClass().getSimpleName(),1);
                      mFCMApiListener.onException(null);

                  }
			  }catch (Exception ex){
                  Logger.INSTANCE.print("-----Check FCMAsyncTask onPostExecute Exception:"+ex.getLocalizedMessage(),getClass().getSimpleName(),3);

                  mFCMApiListener.onException(null);
              }

	    }

}
