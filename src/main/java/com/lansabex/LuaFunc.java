/*
 * Base helper for Java code that Lua calls into. It takes the running Cocos2dx activity when it is
 * built and posts results back to Lua on the GL thread, either to a global Lua function by name or
 * to a Lua function handle (rhand). A handle is released after its call by default. test shows the
 * pattern: build a JSON string and pass it to callBack with the handle it was given.
 */
package com.lansabex;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaFunc{
	protected Cocos2dxActivity context=null;
	
	public LuaFunc(){
		// Must be constructed after the Cocos2dx activity exists, since the current context is
		// cast to Cocos2dxActivity here.
		context=(Cocos2dxActivity)Cocos2dxActivity.getContext();
	}
	
	public void test(String str , double d , int i , boolean b , int rhand){
        String msg = "test method" + str + "," + d + "," + i + "," + b;
        
        JSONObject json=new JSONObject();
        try {
			json.put("msg", msg);
			json.put("int", 100);

		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        callBack(rhand,json.toString());
    }
	
	protected void call(final String luaFunctionName){
		call(luaFunctionName,"");
	}
	
	/**
	 * param is turned into text with toString on the GL thread, so it must not be null.
	 */
	protected void call(final String luaFunctionName,final Object param){
		context.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
		        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName,param.toString());
			}
		});
	}
	
	protected void callBack(final int rhand){
		callBack(rhand,"",true);
	}
	
	protected void callBack(final int rhand,final Object param){
		callBack(rhand,param,true);
	}
	
	/**
	 * Pass isRelease false to keep the handle for later calls. Once it is released, the handle
	 * must not be used again.
	 */
	protected void callBack(final int rhand,final Object param,final boolean isRelease){
		context.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
		        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand,param.toString());
		        if(isRelease){
		        	Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
		        }
			}
		});
	}
	
	protected void backGame() {
    	Intent restartIntent =  new Intent(context, NotisActivity.class);  
    	context.startActivity(restartIntent);  
	}
}
