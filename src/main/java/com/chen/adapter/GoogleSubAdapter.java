/*
 * Binds each SkuDetails item from the billing library to an item_google_sub data-binding row;
 * BaseQuickAdapter creates the holders and calls convert once per position.
 */
package com.chen.adapter;

import androidx.annotation.NonNull;

import com.anjlab.android.iab.v3.SkuDetails;
import com.ce.uk312.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chen.mockgps.databinding.ItemGoogleSubBinding;

public class GoogleSubAdapter extends BaseQuickAdapter<SkuDetails, BaseDataBindingHolder<ItemGoogleSubBinding>> {

    public GoogleSubAdapter() {
        super(R.layout.item_google_sub);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder<ItemGoogleSubBinding> hold, SkuDetails skuDetails) {
        ItemGoogleSubBinding dataBind = hold.getDataBinding();
        // A null binding leaves the row untouched. executePendingBindings applies the new data
        // immediately, so a recycled row shows no stale values.
        if (dataBind != null) {
            dataBind.setData(skuDetails);
            dataBind.executePendingBindings();
        }

    }
}
