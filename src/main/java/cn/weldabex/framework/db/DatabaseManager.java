package cn.weldabex.framework.db;

public class DatabaseManager {
}
