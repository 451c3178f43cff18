package com.belderix.lib_statistics.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * <pre>
 *     用于统计函数的耗时情况
 * </pre>
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TraceTimeAnnotation()
