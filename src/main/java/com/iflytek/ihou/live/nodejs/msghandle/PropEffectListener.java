package com.iflytek.ihou.live.nodejs.msghandle;

import com.iflytek.ihou.live.nodejs.entity.ItemUseMessage;

public interface PropEffectListener {
    /**
     * Called once for each prop effect event when a listener is set.
     */
    public void onPropEffect(ItemUseMessage propUsedResult);
}
