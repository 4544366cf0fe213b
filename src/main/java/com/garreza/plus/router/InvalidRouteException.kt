package com.garreza.plus.router

/**
 * 路由失败的异常处理
 * Exception
 */
class InvalidRouteException internal constructor(var desc: String) : RouterException(desc)
