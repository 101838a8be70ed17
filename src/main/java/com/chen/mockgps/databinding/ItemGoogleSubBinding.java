package com.chen.mockgps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anjlab.android.iab.v3.SkuDetails;
import com.chen.mockgps.R;

/**
 * Binding for the item_google_sub layout, exposing its two text views and the SkuDetails variable
 * that fills them.
 */
public abstract class ItemGoogleSubBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView price;

  /**
   * Holds the last value passed to setData; read by the generated subclass when it rebinds, and
   * null until then.
   */
  @Bindable
  protected SkuDetails mData;

  protected ItemGoogleSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.price = price;
  }

  /**
   * Implemented in the subclass, which also marks the binding dirty and schedules a rebind.
   */
  public abstract void setData(@Nullable SkuDetails data);

  @Nullable
  public SkuDetails getData() {
    return mData;
  }

  @NonNull
  public static ItemGoogleSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so custom binding adapters set via DataBindingUtil
    // apply here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if the Data Binding
   * Direct Access for Libraries flag is not enabled, since the DataBindingComponent class does
   * not exist in such case. If the flag is enabled, the method can be passed an instance of
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGoogleSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Resolves the concrete generated class from the layout id; callers only see this abstract
    // type.
    return ViewDataBinding.<ItemGoogleSubBinding>inflateInternal(inflater, R.layout.item_google_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGoogleSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if the Data Binding
   * Direct Access for Libraries flag is not enabled, since the DataBindingComponent class does
   * not exist in such case. If the flag is enabled, the method can be passed an instance of
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGoogleSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches to a parent, so the caller must add the root view itself.
    return ViewDataBinding.<ItemGoogleSubBinding>inflateInternal(inflater, R.layout.item_google_sub, null, false, component);
  }

  @NonNull
  public static ItemGoogleSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives a DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if the Data Binding
   * Direct Access for Libraries flag is not enabled, since the DataBindingComponent class does
   * not exist in such case. If the flag is enabled, the method can be passed an instance of
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGoogleSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_google_sub; another layout gives a
    // wrong binding or an error.
    return (ItemGoogleSubBinding)bind(component, view, R.layout.item_google_sub);
  }
}
