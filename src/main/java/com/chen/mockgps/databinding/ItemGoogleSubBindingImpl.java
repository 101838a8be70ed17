/*
 * Shows one SkuDetails entry in a row layout, putting its description in one TextView and its
 * price text in the other. setData stores the item, sets dirty bit 0x1 and asks for a rebind.
 * invalidateAll sets bit 0x2 instead, so the first pass writes both views even before any data is
 * set. executeBindings later copies and clears the bits under the lock, then writes both texts
 * from whatever mData holds at that moment.
 */
package com.chen.mockgps.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemGoogleSubBindingImpl extends ItemGoogleSubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemGoogleSubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 3 bound views from the root: index 0 is the root LinearLayout, 1
        // is content and 2 is price, which is why the private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemGoogleSubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are registered, which is why onFieldChange can always return
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.content.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll then queues the first
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0x2 only, and that bit alone passes
                // the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (the data property) is handled; any other id is rejected so the
        // caller knows this binding has no such variable.
        if (1 == variableId) {
            setData((com.anjlab.android.iab.v3.SkuDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.anjlab.android.iab.v3.SkuDetails Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the @Bindable data property (id 1) as changed to any property listeners before
        // the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setData arriving mid-bind
            // sets a fresh bit and another pass is queued, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.anjlab.android.iab.v3.SkuDetails data = mData;
        java.lang.String dataDescription = null;
        java.lang.String dataPriceText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, so both TextViews are cleared rather than
                // left showing the previous item.
                if (data != null) {
                    // read data.description
                    dataDescription = data.description;
                    // read data.priceText
                    dataPriceText = data.priceText;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, dataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, dataPriceText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
