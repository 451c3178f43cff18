package com.belderix.page_pair

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import standin.wifi.SimulatedFogModule

/**
 * The radio between FogPair's GATT client and a fog module stand-in: Robolectric's BluetoothGatt,
 * connected to the module's pairing service, hands each write to the module and notifies its answers.
 */
@Implements(BluetoothGatt::class)
class FogModuleGatt : ShadowBluetoothGatt() {

    companion object {
        private val SERVICE = UUID.fromString("00000922-0000-1000-8000-00805F9B34FB")
        private val WRITE = UUID.fromString("0000FED5-0000-1000-8000-00805F9B34FB")
        private val NOTIFY = UUID.fromString("0000FED6-0000-1000-8000-00805F9B34FB")
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** A GATT connection to [device] reaches [module]. */
        fun inRange(device: BluetoothDevice, module: SimulatedFogModule) {
            shadowOf(device).setGattConnectionInterceptor { gatt -> Shadow.extract<FogModuleGatt>(gatt).attach(module) }
        }
    }

    @RealObject
    private lateinit var gatt: BluetoothGatt
    private var module: SimulatedFogModule? = null
    private lateinit var notify: BluetoothGattCharacteristic
    private val main = Handler(Looper.getMainLooper())

    private fun attach(module: SimulatedFogModule) {
        this.module = module
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        notify = BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        addDiscoverableService(service)
        allowCharacteristicNotification(notify)
        // the link comes up after connectGatt has returned, as a radio link does
        main.post { notifyConnection(module.mac) }
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val answers = module?.onWrite(characteristic.value) ?: emptyList()
        answers.forEach { value ->
            main.post {
                notify.value = value
                gattCallback.onCharacteristicChanged(gatt, notify)
            }
        }
        return true
    }
}
