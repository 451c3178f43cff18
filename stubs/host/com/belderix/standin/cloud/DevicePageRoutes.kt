/*
 * Stand-in for the app's cloud (test side): what the device pages need beside DeviceRoutes: the
 * device room change of DeviceAPIService.updateDeviceLocation, and the device panel bundle served
 * by /app/v1/panel/h5/upgradeInfo (a zip holding dist/index.html, whose script talks to the app
 * through the DSBridge object window._dsbridge: it reads the device state and properties, and a tap
 * on the switch sets LightSwitch).
 */
package com.belderix.standin.cloud

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal fun Routes.devicePageRoutes() {
    put("/app/v3/device/location") {
        val d = device(str("iotid"), manage = true)
        val roomId = needInt("room_id")
        if (roomId != 0) {
            val room = room(roomId)
            if (room["home_id"] != d["home_id"]) throw CloudError(CloudCode.BAD_PARAM, "room $roomId is not in the device's home")
        }
        d["room_id"] = roomId
        null
    }
}

/** The panel bundle of a product: a zip with dist/index.html. */
internal fun panelBundle(productName: String): ByteArray {
    val page = """
        <!DOCTYPE html>
        <html><head><meta charset="utf-8"><title>$productName</title></head>
        <body>
        <h1>$productName</h1>
        <p id="status"></p><p id="props"></p>
        <button id="switch">On / Off</button>
        <script>
        var seq = 0;
        function call(method, data, done) {
            var name = "dscb" + (seq++);
            window[name] = done;
            return window._dsbridge.call(method, JSON.stringify({data: data, _dscbstub: name}));
        }
        var on = 0;
        call("device.getStatus", null, function (s) { document.getElementById("status").textContent = s.status ? "online" : "offline"; });
        call("device.getPropertiesFull", JSON.stringify({data: ["LightSwitch"]}), function (p) {
            document.getElementById("props").textContent = JSON.stringify(p);
            if (p.LightSwitch) on = p.LightSwitch.value;
        });
        document.getElementById("switch").onclick = function () {
            on = on ? 0 : 1;
            call("device.setProperties", JSON.stringify({data: JSON.stringify({LightSwitch: on})}), function () {});
        };
        </script>
        </body></html>
    """.trimIndent()
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        zip.putNextEntry(ZipEntry("dist/index.html"))
        zip.write(page.toByteArray(Charsets.UTF_8))
        zip.closeEntry()
    }
    return out.toByteArray()
}
