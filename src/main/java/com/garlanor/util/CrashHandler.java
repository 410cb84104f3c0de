/*
 * Reports throwables as "crash" events through Analytics, and on the dev channel it becomes the
 * process-wide uncaught-exception handler. Activities passed to registerActivity are kept so that
 * a crash can finish them before the process is killed. install reads "appid" from AppConfig, so
 * that value must be set before it runs.
 */
package com.garlanor.util;

import android.app.Activity;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

public final class CrashHandler implements UncaughtExceptionHandler {  
	private static CrashHandler instance;
	private static Boolean debugMode = false;
	private UncaughtExceptionHandler defaultHandler = null;
	private List<Activity> activities = new ArrayList<Activity>();

	public static CrashHandler getInstance() {
		if(instance == null) 
			instance = new CrashHandler();
		return instance;
	}

	/** 供其它地方也可以调用对异常进行统计（这里并不是记日志，所以不需要去判断调试状态）。 
	 * @return true if the throwable is not null and was reported, false otherwise. */
	public static boolean logThrowable(Throwable ex) {
		boolean result = false;
		if (ex != null) {
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			// The do-while writes the trace of the throwable and then of each cause in turn into
			// one string, so a wrapped exception and its causes arrive in a single event.
			do {
				ex.printStackTrace(pw);
				ex = ex.getCause();
			} while (ex != null);
			pw.close();
			String stackTrace = writer.toString();//堆栈信息 

			Analytics.getInstance().logEvent("crash", "StackTrace", stackTrace);
			result = true;
		}
		return result;
	}


	public final void registerActivity(Activity act) {
		activities.add(act);
	}

	public final void install() {
		// The umeng channel that AppConfig.init read ("dev" when the manifest names none); only the
		// "dev" channel installs this handler.
		String CHANNEL_ID = AppConfig.get("appid");
		if(CHANNEL_ID.equals("dev"))
			debugMode = true;

		if(debugMode){
			//获取默认的异常处理器  
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
			//设置当前异常处理  
			Thread.setDefaultUncaughtExceptionHandler(this);  
		}
	}  

	@Override  
	public final void uncaughtException(Thread thread, Throwable ex) {  

		if(debugMode){
			// logThrowable returns false only for a null throwable, and only then does the saved
			// earlier handler, if any, receive it; otherwise every registered non-null activity is
			// finished and the process is killed.
			if (!logThrowable(ex) && defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				try {
					// 结束所有已登记的 activity
					for(Activity act : this.activities) 
						if(act != null) 
							act.finish();

					// 关闭进程
					Process.killProcess(Process.myPid());

					// 结束虚拟机
					System.exit(0);
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		}

	}  
}
