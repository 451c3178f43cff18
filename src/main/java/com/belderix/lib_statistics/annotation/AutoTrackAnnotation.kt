package com.belderix.lib_statistics.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * <pre>
 *     这个注解用于全埋点统计的一些点击行为
 * </pre>
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AutoTrackAnnotation()
