package com.welmenix.igtb.ifapp.login;

import android.databinding.DataBinderMapper;

import java.util.Collections;
import java.util.List;

/**
 * The module's data-binding mapper: it has no bound layouts, so it binds nothing, like the base
 * adapters' mapper it depends on.
 */
public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.<DataBinderMapper>singletonList(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
  }
}
