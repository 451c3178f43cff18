/*
 * Stand-in for the app's cloud (test side): the operator's data the cloud starts with: product
 * catalogue with each product's properties, the mesh attribute map (attribute code -> property),
 * help documents, FAQ, room name suggestions, scene icons, light properties. Tests add products
 * with CloudStandIn.addProduct.
 */
package com.belderix.standin.cloud

/** link_type_id of products paired over the mesh in this catalogue (the app's MxLinkType.BELDERIX_MESH). */
const val MESH_LINK_TYPE = 7

/**
 * Mesh attribute codes (4 hex digits, as the app's MeshAttrUtil keys them) to the property they
 * carry; the device stand-in encodes property values with the same table.
 */
val ATTR_MAP: Map<String, Any> = linkedMapOf(
    "0100" to linkedMapOf("identifier" to "LightSwitch", "value_type" to "uint8", "value_length" to 1),
    "0121" to linkedMapOf("identifier" to "Brightness", "value_type" to "uint16", "value_length" to 2),
    "0122" to linkedMapOf("identifier" to "ColorTemperature", "value_type" to "uint16", "value_length" to 2),
    "0123" to linkedMapOf(
        "identifier" to "HSVColor", "value_length" to 4,
        "sub_propertys" to listOf(
            linkedMapOf("identifier" to "Hue", "value_type" to "uint16", "value_length" to 2),
            linkedMapOf("identifier" to "Saturation", "value_type" to "uint8", "value_length" to 1),
            linkedMapOf("identifier" to "Value", "value_type" to "uint8", "value_length" to 1)
        )
    )
)

private fun boolProp(id: String, name: String) =
    linkedMapOf("identifier" to id, "name" to name, "type" to "bool", "specs" to mapOf("0" to "off", "1" to "on"), "default" to 0)

private fun intProp(id: String, name: String, min: Int, max: Int, unit: String, default: Int) = linkedMapOf(
    "identifier" to id, "name" to name, "type" to "int",
    "specs" to mapOf("min" to "$min", "max" to "$max", "step" to "1", "unit" to unit), "default" to default
)

private val HSV = linkedMapOf(
    "identifier" to "HSVColor", "name" to "Color", "type" to "struct",
    "specs" to listOf(
        mapOf("identifier" to "Hue", "name" to "Hue", "dataType" to mapOf("type" to "int", "specs" to mapOf("min" to "0", "max" to "360"))),
        mapOf("identifier" to "Saturation", "name" to "Saturation", "dataType" to mapOf("type" to "int", "specs" to mapOf("min" to "0", "max" to "100"))),
        mapOf("identifier" to "Value", "name" to "Value", "dataType" to mapOf("type" to "int", "specs" to mapOf("min" to "0", "max" to "100")))
    ),
    "default" to mapOf("Hue" to 0, "Saturation" to 0, "Value" to 100)
)

/** Adds a product (and its categories when new) to the catalogue. */
fun CloudStandIn.addProduct(
    productKey: String, name: String, firstCategory: Pair<Int, String>, category: Pair<Int, String>,
    properties: List<Map<String, Any?>>, linkTypeId: Int = MESH_LINK_TYPE, cloudPlatform: Int = 1
): Unit = synchronized(lock) {
    if (store.categories[firstCategory.first] == null) {
        store.categories.add("category_id" to firstCategory.first, "name" to firstCategory.second, "parent_id" to 0)
    }
    if (store.categories[category.first] == null) {
        store.categories.add(
            "category_id" to category.first, "name" to category.second, "parent_id" to firstCategory.first,
            "image" to url("/images/category-${category.first}.png")
        )
    }
    store.products.add(
        "product_key" to productKey, "name" to name, "category_id" to category.first,
        "image" to url("/images/$productKey.png"), "link_type_id" to linkTypeId, "cloud_platform" to cloudPlatform,
        "feiyan_product_id" to productKey, "node_type_v2" to "DEVICE", "is_display" to true, "properties" to properties
    )
    store.files["/images/$productKey.png"] = "image/png" to PNG_PIXEL
    store.files["/images/category-${category.first}.png"] = "image/png" to PNG_PIXEL
}

internal fun seedCatalog(cloud: CloudStandIn) {
    val lights = 1001 to "Lighting"
    val switches = 1002 to "Switches"
    cloud.addProduct(
        "pk_ct_light", "CT ceiling light", lights, 100103 to "Tunable white lights",
        listOf(boolProp("LightSwitch", "Switch"), intProp("Brightness", "Brightness", 1, 100, "%", 100),
            intProp("ColorTemperature", "Color temperature", 2700, 6500, "K", 4000))
    )
    cloud.addProduct(
        "pk_rgbcw_light", "Colour bulb", lights, 100104 to "Colour lights",
        listOf(boolProp("LightSwitch", "Switch"), intProp("Brightness", "Brightness", 1, 100, "%", 100),
            intProp("ColorTemperature", "Color temperature", 2700, 6500, "K", 4000), HSV)
    )
    cloud.addProduct(
        "pk_wall_switch", "Wall switch", switches, 100201 to "Wall switches",
        listOf(boolProp("LightSwitch", "Switch"))
    )
    synchronized(cloud.lock) {
        val store = cloud.store
        seedCities(cloud)
        seedServices(cloud)
        docPage(cloud, 1, "隐私政策", "Privacy policy")
        docPage(cloud, 2, "用户协议", "User agreement")
        store.roomNames.addAll(listOf("Living room", "Bedroom", "Kitchen", "Study", "Bathroom"))
        store.faqs.add("faq_type" to 2, "title" to "How do I add a device?", "url" to cloud.url("/help/faq-add-device.html"))
        store.faqs.add("faq_type" to 1, "product_key" to "pk_ct_light", "title" to "How do I reset the CT ceiling light?", "url" to cloud.url("/help/faq-reset-ct-light.html"))
        store.files["/help/faq-reset-ct-light.html"] = "text/html" to "<html><body><p>Switch the light off and on three times.</p></body></html>".toByteArray()
        store.files["/help/faq-add-device.html"] = "text/html" to "<html><body><h1>How do I add a device?</h1><p>Tap + on the home page and pick the product.</p></body></html>".toByteArray()
        (1..6).forEach { store.sceneIcons.add("id" to it, "image" to cloud.url("/images/scene-icon-$it.png")) }
        (1..6).forEach { store.files["/images/scene-icon-$it.png"] = "image/png" to PNG_PIXEL }
    }
}

private fun docPage(cloud: CloudStandIn, type: Int, title: String, heading: String) {
    val path = "/help/doc-$type.html"
    cloud.store.files[path] = "text/html;charset=UTF-8" to "<html><body><h1>$heading</h1><p>$title</p></body></html>".toByteArray()
    cloud.store.helpDocs.add("doc_type" to type, "title" to title, "path" to path, "version" to 1)
}

/** Publishes a new version of a help document; users who read the old one are asked again. */
fun CloudStandIn.changeDocument(type: Int): Unit = synchronized(lock) {
    val doc = store.helpDocs[type] ?: error("no document $type")
    doc["version"] = (doc["version"] as Int) + 1
}

/** A 1x1 PNG served for catalogue images. */
internal val PNG_PIXEL: ByteArray = java.util.Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
)

// ---- products and device properties, shared by the route files ----------------------------

internal fun productOf(store: CloudStore, productKey: Any?): Row =
    store.products[productKey] ?: throw CloudError(CloudCode.NOT_FOUND, "no product $productKey")

@Suppress("UNCHECKED_CAST")
internal fun propertyDefs(store: CloudStore, productKey: Any?): List<Map<String, Any?>> =
    store.products[productKey]?.get("properties") as? List<Map<String, Any?>> ?: emptyList()

/** Sets the values of the properties the device's product has; unknown identifiers are refused. */
@Suppress("UNCHECKED_CAST")
internal fun applyProperties(device: Row, items: Map<String, Any?>) {
    val values = device["values"] as MutableMap<String, Any?>
    val known = (device["property_ids"] as List<String>)
    items.keys.firstOrNull { it !in known }?.let { throw CloudError(CloudCode.BAD_PARAM, "device has no property $it") }
    values.putAll(items)
}

/** The device's properties as the app's Properties / PropertyBean read them. */
@Suppress("UNCHECKED_CAST")
internal fun propertiesJson(store: CloudStore, device: Row): List<Map<String, Any?>> {
    val values = device["values"] as Map<String, Any?>
    return propertyDefs(store, device["product_key"]).map {
        linkedMapOf(
            "identifier" to it["identifier"], "name" to it["name"], "value" to values[it["identifier"]],
            "dataType" to linkedMapOf("type" to it["type"], "specs" to it["specs"])
        )
    }
}

internal fun deviceName(store: CloudStore, device: Row): String =
    (device["nick_name"] as? String)?.takeIf { it.isNotEmpty() } ?: productOf(store, device["product_key"])["name"] as String

/** Users who see a device: the members of its home and the users it is shared with. */
internal fun viewersOf(store: CloudStore, device: Row): List<Int> =
    (store.members.where { it["home_id"] == device["home_id"] }.map { it["user_id"] as Int } +
        store.deviceShares.where { it["iotid"] == device["iotid"] && it["status"] == 1 }.map { it["user_id"] as Int }).distinct()
