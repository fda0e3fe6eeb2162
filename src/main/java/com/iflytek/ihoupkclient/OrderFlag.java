/*
 * Three order-use flags; their ordinals run 0, 1, 2 in declaration order.
 */
package com.iflytek.ihoupkclient;

enum OrderFlag {
    NONE_USE,

    USE_FOR_QUERY_ONLY,

    USE_FOR_QUERY_AND_ORDER
}
