package com.garmelix.newcampusnetwork.http;

// Retrofit接口（BaseFragment中创建）
public interface HttpApi {
}
