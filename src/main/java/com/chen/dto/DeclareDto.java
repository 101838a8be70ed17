/*
 * Holds a notice text and an isHide flag.
 */
package com.chen.dto;

import com.ce.uk312.R;
import com.chen.library.application.BaseApplication;

import lombok.Data;

@Data
public class DeclareDto {
    /**
     * Reads entry_hint through the application instance, which must exist before construction.
     */
    private String msg = BaseApplication.getInstance().getString(R.string.entry_hint);
    private int isHide = 0;

}
