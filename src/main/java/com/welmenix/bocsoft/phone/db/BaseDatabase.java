package com.welmenix.bocsoft.phone.db;

import android.arch.persistence.room.RoomDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义的数据库将此数据库继承此数据库<BR>
 * 继承此数据后，自定义的数据库将扫描数据库内的访问接口方法，并初始化对应的数据访问接口实现<BR>
 *
 */
public abstract class BaseDatabase extends RoomDatabase {
    /**
     * 根据接口类型加载每个DOA接口的实例（内部通过反射获取该数据库声明的所有方法，并找到对应类的加载方法）
     * 例如：
     * User.java   User.class
     * UserDao.java   UserDao.class
     * UserDatabase.java   UserDatabase.class ( 在UserDatabase中必定有一个方法
     *      UserDao userDao();
     * )
     *
     * 通过反射，便可以获取到对于的UserDao实例
     * <p>
     * 将获取与设置全部放到父类实现内，业务层使用只需要关注自己的方法即可<BR>
     *
     * @param daoClass 数据访问层接口类对象
     * @return 返回接口的实现（此实现是RoomDatabase通过APT注解技术编译期间生成的）
     */
    public <T extends BaseDao> T
    load(Class<? extends BaseDao> daoClass) {
        // getClass() is the runtime class, so only methods declared on it are scanned; inherited
        // ones are not.
        Method targetMethod = findDaoMethod(getClass(), daoClass);
        if (targetMethod != null) {
            try {
                return (T) targetMethod.invoke(this);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Callers get null both when no method matches and when invoking it fails, so they
                // cannot tell the two apart.
                return null;
            }
        }
        return null;
    }

    /**
     * 获取所有声明的方法，并将方法与要求的返回类型比较，相等则认为是对应的目的
     * @param daoClazz 自定义数据库对象
     * @param requestClass 请求类型
     * @return 返回对接结果
     */
    private Method findDaoMethod(Class daoClazz, Class requestClass) {
        for (Method method : daoClazz.getDeclaredMethods()) {
            // The return type must be exactly daoClass; a method returning a subtype or supertype
            // does not match. If several match, which one is found depends on getDeclaredMethods
            // order.
            if (method.getReturnType() == requestClass)
                return method;
        }
        return null;
    }
}
