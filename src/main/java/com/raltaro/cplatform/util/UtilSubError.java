/*
 * Uploads a crash log from external storage to a fixed server once per process and deletes it
 * afterwards. startInstance creates the single instance, and the constructor itself starts the
 * upload thread, so only the first call in a process sends anything.
 */
package com.raltaro.cplatform.util;

import android.os.Environment;

import com.raltaro.cplatform.http.Parameter;
import com.raltaro.cplatform.http.UtilHttp;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtilSubError {
	
	private static UtilSubError subError;
	
	public static void startInstance(){
		if(subError==null){
			subError=new UtilSubError();
		}
	}
	
	public UtilSubError() {
		subError();
	}

	private void subError() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Nothing is sent when error.log is missing from the external storage root or is
				// empty.
				File file = new File(Environment.getExternalStorageDirectory(), "error.log");
				if(file.exists()&&file.length()>0){
				try {

					FileInputStream is=new FileInputStream(file);
					byte b[]=new byte[is.available()];
					is.read(b);
					
					List<Parameter> parameters=new ArrayList<Parameter>();
					Parameter pa=new Parameter("help","help");
					// The whole log text is sent as the value of the "name" parameter.
					Parameter pb=new Parameter("name", new String(b));
					Parameter pc=new Parameter("password", "pass");
					parameters.add(pa);
					parameters.add(pb);
					parameters.add(pc);
					String url="http://192.168.0.110/HttpTest/sub";
					
					String result=UtilHttp.Post(url, parameters);
					// On status "1" the file is removed; otherwise the same request is posted once
					// more and the file is deleted whatever that second result is. A non-JSON
					// response throws and the file is kept.
					if(new JSONObject(result).get("status").equals("1")){
						file.delete();
					}else{
						UtilHttp.Post(url, parameters);
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}).start();
		
	}
}
