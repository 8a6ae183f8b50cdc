package com.solvovex.ejb;

import javax.ejb.EJBLocalObject;

import com.solvovex.util.DataObject;

/**
 * Local view of the application beans that the tests deploy behind the broker.
 */
public interface BusinessLocal extends EJBLocalObject {
    DataObject getAllFunction(DataObject paraIn) throws Exception;

    DataObject getConentsByCode(DataObject paraIn) throws Exception;

    DataObject refuse(DataObject paraIn) throws Exception;
}
