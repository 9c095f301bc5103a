/*
 * A reply whose only field is msgcde, inherited from BOCOPBase.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCOPResult extends BOCOPBase {
}
