package com.iflytek.control.dialog;

public class AskDialog {
}
