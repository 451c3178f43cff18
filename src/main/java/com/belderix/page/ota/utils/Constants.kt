/*
 * String keys naming a product's image entry and its name entry.
 */
package com.belderix.page.ota.utils

const val KEY_PRODUCT_IMAGE = "product.image"
const val KEY_PRODUCT_NAME = "product.name"
