/*
 * Five public text fields that parsing never fills, since onParsed does nothing. BaseEntity is not
 * Serializable, so Java serialization writes only these five fields.
 */
package com.iflytek.ihou.live.entity;

import java.io.Serializable;

public class SerializableMessage extends BaseEntity implements Serializable {
    public String title;
    public String content;
    public String url;
    public String tag;
    public String remark;

    @Override
    public boolean onParsed() {
        return true;
    }
}
