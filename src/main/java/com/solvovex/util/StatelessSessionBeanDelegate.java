/*
 * Calls a method on a stateless session bean by name. It finds the home through ServiceLocator and
 * invokes the home's no-argument create reflectively. It then finds the named method from the
 * runtime classes of the arguments and invokes it.
 */
package com.solvovex.util;

import java.lang.reflect.Method;

public class StatelessSessionBeanDelegate {
    private StatelessSessionBeanDelegate(){}

    public static Object run(String ejbName,String methodName,Object[] params) throws Exception{
    try{

           Object ejbHome = ServiceLocator.lookup(ejbName);
            Class ejbHomeClass = ejbHome.getClass();
            Method createMethod = ejbHomeClass.getMethod("create",null);
            Object ejbObject;
            try{
                ejbObject = createMethod.invoke(ejbHome,null);
            }catch(Exception ex){
                // the cached home may be stale: look it up again
                ServiceLocator.clearCache();
                ejbHome = ServiceLocator.lookup(ejbName);
                ejbObject = createMethod.invoke(ejbHome,null);
            }

            Class ejbObjectClass = ejbObject.getClass();

            // getMethod matches parameter types exactly, so a subclass instance or a boxed value
            // for a primitive parameter finds no method.
            Class[] paramTypes = new Class[params.length];

            // null parameters are assumed to be DataObject
            for(int i=0;i<params.length;i++){
                if(params[i]==null)
                    paramTypes[i] = DataObject.class;
                else
                    paramTypes[i] = (params[i].getClass());
            }

            Method method = ejbObjectClass.getMethod(methodName,paramTypes);
            Object result = method.invoke(ejbObject,params);
            return result;
        }catch(NoSuchMethodException nsme){
            // The new exception carries only ejbName.methodName as its message.
            throw new NoSuchMethodException(ejbName+"."+methodName);
        }

    }
}
