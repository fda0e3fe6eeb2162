package com.iflytek.control.dialog;

public class AskDialogListener {
}
