package cn.bd.magicbox.app.api;

/**
 * 网络接口客户端
 * 
 */
public class AppClient {
}
