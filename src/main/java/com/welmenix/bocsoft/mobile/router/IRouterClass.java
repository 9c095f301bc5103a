/*
 * Implemented by per-module classes that LoadModuleRouterUtils instantiates reflectively.
 */
package com.welmenix.bocsoft.mobile.router;

import java.util.List;

/**
 * IRouterClass
 * 接口类
 */
public interface IRouterClass {
    List<Class> getClassList();
}
