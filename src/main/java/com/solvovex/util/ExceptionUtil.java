/*
 * Routes exceptions caught in bean and data-access code into Log4j, choosing for each type whether
 * to log and return, log and rethrow, or convert the exception to another one. throwCreateEx and
 * throwFinderEx serve creation and lookup paths, and they rethrow only the checked exceptions
 * their callers declare. filterException logs system-level failures at a severity chosen by type
 * and does not rethrow. The private get*Method helpers add a location label to log lines only when
 * debug logging is on for this class. The remaining public helpers render, unwrap or re-message
 * exceptions, and filterException uses getEncapsulatedException.
 */
package com.solvovex.util;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class ExceptionUtil {
	
	/**
	 * 底层包抛出的异常过滤
	 */
	public static void Exception(Exception napEx){
		// Delegates unchanged; getExceMethod labels these entries as ExceptionUtil.Exception() in
		// debug mode.
		ExceptionUtil.filterException(napEx);
	}

	/**
	 * 创建时异常
	 */
	public static void throwCreateEx(Exception epe) throws CreateException{
		// Branch order matters: DuplicateKeyException is a subclass of CreateException, so it is
		// tested first and rethrown without the ERROR log. Naming and finder failures are logged
		// and swallowed, so the caller continues as if nothing had been thrown.
		if(epe instanceof NamingException){
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getCreateMethod(),epe);
			return ;
		}else if(epe instanceof FinderException){
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getCreateMethod(),epe);
			return ;
		}else if(epe instanceof DuplicateKeyException){
			throw (DuplicateKeyException)epe;
		}else if(epe instanceof CreateException){
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getCreateMethod(),epe);
			throw (CreateException)epe;
		}else if(epe instanceof TransactionRolledbackLocalException){
			// A rolled-back local transaction becomes a CreateException only when its cause is an
			// SQLException, and it carries just that cause's message; other causes are logged and
			// swallowed.
			TransactionRolledbackLocalException te = (TransactionRolledbackLocalException)epe;
			Exception cE = te.getCausedByException();
			if(cE instanceof SQLException){
				Log4j.log(ExceptionUtil.class,Log4j.WARN,getCreateMethod(),epe);
				throw new CreateException(cE.getMessage());
			}
			else{
				Log4j.log(ExceptionUtil.class,Log4j.ERROR,getCreateMethod(),epe);
				return ;
			}
		}else{
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getCreateMethod(),epe);
			return ;
		}
	}
		
	/**
	 * 查找时异常
	 */
	public static void throwFinderEx(Exception epe) throws FinderException{
		// ObjectNotFoundException extends FinderException, so it is tested first and rethrown with
		// no log entry. Other FinderExceptions are logged at WARN before being rethrown, and
		// everything else is logged at ERROR and swallowed.
		if(epe instanceof NamingException){
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getFinderMethod(),epe);
			return ;
		}else if(epe instanceof ObjectNotFoundException){
			throw (ObjectNotFoundException)epe;
		}else if(epe instanceof FinderException){
			Log4j.log(ExceptionUtil.class,Log4j.WARN,getFinderMethod(),epe);
			throw (FinderException)epe;
		}else{
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getFinderMethod(),epe);
			return ;
		}
	}

	/**
	 * 系统级异常处理
	 * @param e
	 */
	public static void filterException(Exception e){
		
		// EJBException is a RuntimeException, so it must be tested before the RuntimeException
		// branch. The wrapped cause is logged instead of the wrapper, or null if there is none.
		if (e instanceof EJBException) {
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getExceMethod(),((EJBException)e).getCausedByException());
		}
		//-----Runtime Exception 
		else if(e instanceof RuntimeException){
			filterRuntimeException((RuntimeException)e,getExceMethod());
		}		
		
		//-----IO Exception 		
		else if(e instanceof IOException){
			filterIOException((IOException)e,getExceMethod());
		}		
		else if (e instanceof SQLException) {
			filerSqlException((SQLException)e,getExceMethod());
		}
		else if (e instanceof SysException) {
			// SysException is unwrapped through getEncapsulatedException, so the innermost
			// throwable reached is what gets logged.
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getExceMethod(),getEncapsulatedException(e));
		}
		else if (e instanceof NameNotFoundException) {
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getExceMethod(),e);
		}
		else if (e instanceof NoSuchMethodException) {
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getExceMethod(),e);
		} 
		//-----应用异常类AppException
		else if (e instanceof AppException) {
			Log4j.log(ExceptionUtil.class,Log4j.WARN,getExceMethod()
					+ "[com.solvovex.util.AppException没有处理]",e);
			if(Log4j.isDebugEnabled(ExceptionUtil.class))
				Log4j.log(ExceptionUtil.class,Log4j.WARN,getExceMethod(),e);

		}
		//----- not supported 
		else
		{
			Log4j.log(ExceptionUtil.class,Log4j.ERROR,getExceMethod(),e);
		}		
	}

	/**
	 * 将异常堆栈信息转换为字符串
	 * @param tw Throwable
	 * @return String
	 */
	public static String toString(Throwable tw){
		// Null input returns null rather than an empty string; printStackTrace writes the full
		// trace, causes included, into the in-memory buffer.
		if(tw == null)
			return null;
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw,   true);
		tw.printStackTrace(pw);
		return cw.toString();
	}
	/**
	 * 从封装的异常中取出原始的异常对象
	 * 如果输入参数就是原始异常返回自己
	 * @param t Throwable
	 * @return Throwable
	 */
	public static Throwable getEncapsulatedException(Throwable t){
		// Peels one wrapper per pass: an InvocationTargetException's target, a RemoteException's
		// detail and an EJBException's cause. The loop stops at the first throwable that is not
		// one of these types or whose wrapped value is null, and returns it. For example, an
		// EJBException around an InvocationTargetException around an SQLException returns the
		// SQLException.
		Throwable t2 = null;
		for(;;){
			if(InvocationTargetException.class.isAssignableFrom(t.getClass()))
				t2 = ((InvocationTargetException)t).getTargetException();
			else if(RemoteException.class.isAssignableFrom(t.getClass()))
				t2 = ((RemoteException)t).detail;
			else if(EJBException.class.isAssignableFrom(t.getClass()))
				t2 = ((EJBException)t).getCausedByException();
			else
				return t;
			if(t2 == null)
				return t;
			t = t2;
		}
	}
	
	/**
	* 对SQLException异常进行包装，并加入程序段位置信息
	*/	
	public static SQLException wrapSQLException(String location, SQLException sqle){
		// A null location returns the same instance. Otherwise only the message, SQL state and
		// error code carry over, with the location as a prefix: location "Dao.save" and message
		// "timeout" give "Dao.save : timeout".
		if(location == null){
			return sqle;
		}
		else{
			return new SQLException(location+" : "+sqle.getMessage(),sqle.getSQLState(),sqle.getErrorCode());
		}
	}
	
	/**
	* 对BatchUpdateException异常进行包装，并加入出错sql的位置信息
	*/	
	public static BatchUpdateException wrapSQLException(String location, BatchUpdateException bue){
		// A null location counts as empty, which drops the prefix. The failing statement is placed
		// at the number of completed updates plus one, so update counts of length 2 name the 3rd
		// sql. The counts themselves pass through unchanged.
		if(location == null)
			location = "";
			
		return new BatchUpdateException(
			(location.length() == 0 ? "" : location+" : ")+bue.getMessage()+" 出错位置: 第"+(bue.getUpdateCounts().length+1)+"个sql",
			bue.getSQLState(),bue.getErrorCode(),bue.getUpdateCounts());
	}
    /**
     * RuntimeException处理
     * @param e RuntimeException
     * @param methodString String
     */
    private static void filterRuntimeException(RuntimeException e,
                                               String methodString) {
		// Runtime failures are logged at FATAL, one level above the ERROR used for most other
		// types.
		Log4j.log(ExceptionUtil.class,Log4j.FATAL,methodString,e);
    }

	private static void filterIOException(IOException t, String methodString) {
		Log4j.log(ExceptionUtil.class,Log4j.FATAL,methodString,t);
	}
	
	/**
	 * Builds one text block holding SQL state, error code and stack trace through toSqlExpw, then
	 * logs it at ERROR with no throwable, since the trace is already part of the message.
	 */
	private static void filerSqlException(SQLException sqle,String methodString){
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw,   true);
		toSqlExpw(sqle,pw);
		Log4j.log(ExceptionUtil.class,Log4j.ERROR,
			methodString+"\n"+ cw.toString(),null);
	}
	
	/**
	 * Writes the state, code and trace of one exception, then recurses into the exception returned
	 * by getNextException.
	 */
	private static void toSqlExpw(SQLException sqle,PrintWriter pw){
		pw.println("sqlState:"+sqle.getSQLState());
		pw.println("errorCode:"+sqle.getErrorCode());
		sqle.printStackTrace(pw);
		SQLException sonSqle = null;
		sonSqle = sqle.getNextException();
		if(sonSqle == null){
			return ;
		}
		do{
			toSqlExpw(sonSqle,pw);
		}
		while((sonSqle = sqle.getNextException()) == null);
	}
	
	/**
	 * Returns an empty label unless debug is enabled for this class, so the location text appears
	 * only in debug mode; each call queries the logger through reflection.
	 */
	private static final String getExceMethod() {
		if(Log4j.isDebugEnabled(ExceptionUtil.class))
			return ExceptionUtil.class.getName()+".Exception()";
	  else
			return "";
	}

	private static final String getFilterMethod() {
		if(Log4j.isDebugEnabled(ExceptionUtil.class))
			return ExceptionUtil.class.getName()+".filterException()";
	  else
			return "";
	}


	private static final String getFinderMethod() {
		if(Log4j.isDebugEnabled(ExceptionUtil.class))
			return ExceptionUtil.class.getName()+".throwFinderEx()";
	  else
			return "";
	}
	private static final String getCreateMethod() {
		if(Log4j.isDebugEnabled(ExceptionUtil.class))
			return ExceptionUtil.class.getName()+".throwCreateEx()";
	  else
			return "";
	}
}
