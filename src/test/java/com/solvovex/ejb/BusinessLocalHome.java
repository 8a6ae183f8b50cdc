/*
 * Local home that creates the BusinessLocal view of the test beans.
 */
package com.solvovex.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface BusinessLocalHome extends EJBLocalHome {
    BusinessLocal create() throws CreateException;
}
