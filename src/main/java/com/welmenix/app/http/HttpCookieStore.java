/*
 * Keeps cookies in the store of a fresh CookieManager and forwards each CookieStore call to it,
 * adding a remove that clears all of one URI's cookies in one call.
 */
package com.welmenix.app.http;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The cookies of this process, in memory.
 */
public class HttpCookieStore implements CookieStore {

    /**
     * Each instance has its own store, so cookies are shared only by sharing the instance.
     */
    private final CookieStore store = new CookieManager().getCookieStore();

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    /** Removes every cookie sent to uri. */
    public boolean remove(URI uri) {
        boolean removed = false;
        // The |= keeps the result true once any cookie is removed; a URI with no cookies gives
        // false.
        for (HttpCookie cookie : store.get(uri)) {
            removed |= store.remove(uri, cookie);
        }
        return removed;
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
}
