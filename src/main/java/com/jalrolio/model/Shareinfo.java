package com.jalrolio.model;

/**
 * 分享信息
 */
public class Shareinfo {
}
