/*
 * Describes a device group with its room, category image and child nodes. Two groups are equal
 * only when every field matches, and the hash is built from the same fields.
 */
package com.belderix.mxapp.lib.common.bean

data class SceneGroupBean(
    val group_id: Int,
    var name: String,
    var room_id: Int,
    var room_name: String,
    val category_id: Int,
    val category_group_image: String,
    var nodes: List<GroupNode>
){
    /**
     * Compares all seven properties, including nodes element by element. name, room_id, room_name
     * and nodes are var, so reassigning any of them changes both equality and hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SceneGroupBean) return false

        if (group_id != other.group_id) return false
        if (name != other.name) return false
        if (room_id != other.room_id) return false
        if (room_name != other.room_name) return false
        if (category_id != other.category_id) return false
        if (category_group_image != other.category_group_image) return false
        if (nodes != other.nodes) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order as equals, multiplying by 31 at each step, so
        // equal beans always hash alike.
        var result = group_id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + room_id.hashCode()
        result = 31 * result + room_name.hashCode()
        result = 31 * result + category_id.hashCode()
        result = 31 * result + category_group_image.hashCode()
        result = 31 * result + nodes.hashCode()
        return result
    }
}
