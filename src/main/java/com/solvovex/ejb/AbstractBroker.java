package com.solvovex.ejb;

import com.solvovex.util.DataObject;
import com.solvovex.util.PropertyManager;

/**
 * <p>Title: AbstractBroker.java</p>
 * <p>Description:
 *      所有的broker都继承此类，
 *      在solvovex.properties中设置系统使用哪个Broker
 * </p>
 */
public abstract class AbstractBroker
{
    private static volatile AbstractBroker instance;
    private static Object lock = new Object();
    private static String brokerClass = PropertyManager.getProperty("System.EJB.Broker.class");


    /**
     * 得到Broker的单例
     * 优先返回“System.EJB.Broker.class”参数指定的实例，然后返回Dummy的实例
     * 这里使用的是“双重检查锁定（Double Check Locking）”
     * @return AbstractBroker
     */
    public static AbstractBroker getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    try
                    {
                        Class clazz = Class.forName(brokerClass);
                        instance = (AbstractBroker) clazz.newInstance();

                    }
                    catch (Exception e)
                    {
                        if (brokerClass != null && brokerClass.length() > 0)
                        {
                            System.err.println("创建Broker [" + brokerClass + "]失败," +
                                               "请检查solvovex.properties文件的System.EJB.Broker.class参数." +
                                               "需要的类必须继承com.solvovex.ejb.AbstractBroker");
                            e.printStackTrace(System.err);
                        }
                        instance = new AbstractBroker()
                        {
                            public void runBegin(String ejbName, String methodName,
                                                 DataObject sysInfo, DataObject paraIn)
                            {}

                            public void runEnd(String ejbName, String methodName,
                                               DataObject sysInfo, DataObject paraIn,
                                               DataObject result)
                            {}

                            public void doCatch(String ejbName, String methodName,
                                                DataObject sysInfo, DataObject paraIn,
                                                Exception e) throws Exception
                            {}

                        };
                    }
                }
            }
        }
        return instance;
    }

    /**
     *
     * 钩子，在本次调用开始时被调用
     * @param ejbName String 调用的ejbName
     * @param methodName String 调用的method名
     * @param sysInfo DataObject　系统信息列表
     * @param paraIn DataObject　业务数据列表
     */
    public abstract void runBegin(String ejbName, String methodName,
                                  DataObject sysInfo, DataObject paraIn);


    /**
     * 钩子，在本次调用结束时被调用
     *
     * @param ejbName String 调用的ejbName
     * @param methodName String 调用的method名
     * @param sysInfo DataObject　系统信息列表
     * @param paraIn DataObject　业务数据列表
     * @param result DataObject　返回数据列表
     */
    public abstract void runEnd(String ejbName, String methodName,
                                DataObject sysInfo, DataObject paraIn,
                                DataObject result);


    /**
     * 定义在捕获到异常时的处理
     * @param ejbName String
     * @param methodName String
     * @param sysInfo DataObject
     * @param paraIn DataObject
     * @param e Exception
     */
    public abstract void doCatch(String ejbName, String methodName,
                                 DataObject sysInfo, DataObject paraIn,
                                 Exception e) throws Exception;

}
