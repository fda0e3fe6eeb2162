package com.iflytek.challenge.entity;

public class SingleSongInfo {
}
