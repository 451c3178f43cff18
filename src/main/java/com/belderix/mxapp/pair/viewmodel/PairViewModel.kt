/*
 * Drives device pairing for several link types and keeps its progress in one pair-state flow. Scan
 * listeners registered on MeshHelper post each discovered device to _autoFindDevices, and the init
 * collector gathers those posts into one list that is exposed under three names. starPair picks a
 * link-specific pairing object by linkTypeId and copies every state it reports into _pairState;
 * those objects call back through the IPairVM methods for node addresses, keys, cipher and finally
 * bindDevice. A plain bind sends a success message over mesh after the cloud bind. When
 * PairSPManage.replaceIotId is set, the replaced device's groups, extend rules and properties are
 * first written to the new device, in a fixed callback chain, and the bind comes last.
 */
package com.belderix.mxapp.pair.viewmodel

import androidx.lifecycle.viewModelScope
import com.belderix.lib_base.vm.BaseViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.device.bean.DevicePropertiesFunctionBean
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.device.bean.ExtendRuleBean
import com.belderix.mxapp.device.bean.GroupAddressBean
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.pair.api.PairRepository
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.link.ALiPair
import com.belderix.mxapp.pair.link.FeiYanPair
import com.belderix.mxapp.pair.link.FogPair
import com.belderix.mxapp.pair.link.IPairVM
import com.belderix.mxapp.pair.link.MeshPair
import com.belderix.mxapp.pair.link.TMallPair
import com.belderix.mxapp.pair.utils.PairSPManage
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

/**
 *  配网vm
 */
class PairViewModel: BaseViewModel(), IPairVM {

    companion object{
        private const val TAG = "PairViewModel"
    }

    /**
     * Predicate on ProductInfo set through filter(); null until filter() is called.
     */
    public var _filter:((ProductInfo)->Boolean)? = null

    /**
     * Identifiers kept for one discovery session; both clearFoundDeviceFilterData and
     * stopDiscoveryDevice empty it.
     */
    val foundDataIdentifyFilter by lazy { mutableListOf<String>() }

    val apiRepository by lazy { apiRepositoryInitializer() }

    val deviceRepository by lazy { DeviceRepository.obtain() }

    /**
     * Created as a FeiYanPair on the first ALI_BLE pairing and reused after that; stopProvision
     * stops it if it exists.
     */
    private var _ilopPair: ALiPair? = null

    /**
     * Created as a TMallPair on the first ALI_TMALL pairing and reused; stopProvision stops it if
     * it exists.
     */
    private var _tmallPair: ALiPair? = null

    /**
     * Created on the first FOG_MESH_WIFI pairing and reused; stopProvision stops it if it exists.
     */
    private var _fogPair: FogPair? = null

    private var _meshPair: MeshPair? = null

    /**
     * Last device posted by the scan listeners, or null once discovery stops; the collector in
     * init turns these single posts into the accumulated list.
     */
    val _autoFindDevices = MutableStateFlow<PairDeviceBean?>(null)
    val autoFindDevices: StateFlow<PairDeviceBean?> = _autoFindDevices

    private val _foundDevices = MutableStateFlow<List<PairDeviceBean>>(emptyList())

    /**
     * Every device the scan listeners reported since discovery last stopped, in the order found:
     * the scan page lists it, the auto-find page selects from it (selectList) and shows its tip
     * while it is empty (pairingDeviceList).
     */
    val foundDeviceFlow: StateFlow<List<PairDeviceBean>> = _foundDevices
    val selectList: StateFlow<List<PairDeviceBean>> = _foundDevices
    val pairingDeviceList: StateFlow<List<PairDeviceBean>> = _foundDevices

    init {
        // Collected on the main thread as each device is reported, so two reports in a row both
        // reach the list; null (discovery stopped) empties it.
        viewModelScope.launch {
            _autoFindDevices.collect { device ->
                val found = _foundDevices.value
                // Example: with the list [A], a post of B gives [A, B], and a second post of A
                // leaves it unchanged because contains compares with equals.
                _foundDevices.value = when {
                    device == null -> emptyList()
                    found.contains(device) -> found
                    else -> found + device
                }
            }
        }
    }

    /**
     * Written by nearly every step below: link-object callbacks, cloud responses and mesh message
     * results, each of which may set FAIL, SYNCED or SUCCESS.
     */
    val _pairState = pairStateInitializer()
    val pairState: StateFlow<PairState?> = _pairState

    /**
     * Lazy single instances, so registerScanProvisioningData and stopDiscoveryDevice register and
     * unregister the same listener objects.
     */
    private val scanProvisioningListener by lazy { PairProvisioningScanListener(viewModel = this) }
    private val scanOtherListener by lazy { PairScanOtherListener(viewModel = this, type = ScanListenerType.OTHER) }

    public fun filter(filter:(ProductInfo)->Boolean){
        _filter = filter
    }

    /**
     * Both listeners stay registered until stopDiscoveryDevice removes them; each report reaches
     * the list through _autoFindDevices.
     */
    fun registerScanProvisioningData() {
        MeshHelper.registerScanDataListener(scanProvisioningListener)
        MeshHelper.registerScanDataListener(scanOtherListener)
    }

    fun clearFoundDeviceFilterData() {
        foundDataIdentifyFilter.clear()
    }

    /**
     * The listeners are removed before null is posted, so a late report cannot add to the list
     * after it has been emptied.
     */
    fun stopDiscoveryDevice() {
        MeshHelper.unRegisterScanDataListener(scanProvisioningListener)
        MeshHelper.unRegisterScanDataListener(scanOtherListener)
        _autoFindDevices.value = null
        foundDataIdentifyFilter.clear()
    }
    fun findProducts(): Flow<NetStateResponse<BaseListWrapperData<FirstCategory>>> =
        launchFlow{ apiRepository.findProduct() }

    /**
     * Chooses the pairing object by linkTypeId and hands it the device along with a callback that
     * copies each state it reports into _pairState. For an unknown type the branch sets FAIL and
     * yields null, and the safe call then skips startPair.
     */
    fun starPair(pairDeviceBean: PairDeviceBean){
        pairDeviceBean.run {
            if (linkTypeId == MxLinkType.ALI_BLE.code){
                (_ilopPair ?: FeiYanPair(this@PairViewModel).also { _ilopPair = it })
            }else if (linkTypeId == MxLinkType.ALI_TMALL.code){
                _tmallPair ?: TMallPair(this@PairViewModel).also { _tmallPair = it }
            }else if (linkTypeId == MxLinkType.BELDERIX_MESH.code
                || linkTypeId == MxLinkType.BELDERIX_MESH_WIFI_2.code
                || linkTypeId == MxLinkType.BELDERIX_MESH_WIFI.code
            ){
                _meshPair ?: MeshPair(this@PairViewModel)
            } else if (linkTypeId == MxLinkType.FOG_MESH_WIFI.code){
                (_fogPair ?: FogPair(this@PairViewModel).also { _fogPair = it })
            } else {
                MXLog.e(TAG, "暂未实现的配网类型，link_type->${linkTypeId}")
                _pairState.value = PairState.PAIR_STATE_FAIL
                null
            }
        }?.startPair(pairDeviceBean){
            _pairState.value = it
        }
    }

    /**
     * Runs the package-level getNodeAddress on the main dispatcher and passes this view model into
     * it.
     */
    override fun getNodeAddress(homeId: Int, uuid:String, oldIotId:String?, nodeAddress: (Int) -> Unit) {
        launchMain {
            // The callback runs only with a mesh_address from a successful response. Otherwise
            // pairing fails and the callback is never called.
            com.belderix.mxapp.pair.viewmodel.getNodeAddress(homeId, uuid, oldIotId, this@PairViewModel, nodeAddress)
        }
    }

    /**
     * Runs the package-level getFogRandom on the main dispatcher; the random string is handed to
     * the caller's callback.
     */
    override fun getFogRandom(pk: String, dn: String, random: (String) -> Unit) {
        launchMain {
            com.belderix.mxapp.pair.viewmodel.getFogRandom(pk, dn, this@PairViewModel, random)
        }
    }

    /**
     * Runs the package-level getFogBleKey on the main dispatcher with the random and cipher from
     * the earlier fog steps.
     */
    override fun getFogBleKey(pk: String, dn: String, random: String, cipher: String, bleKey: (String)->Unit) {
        launchMain {
            com.belderix.mxapp.pair.viewmodel.getFogBleKey(pk, dn, random, cipher, this@PairViewModel, bleKey)
        }
    }

    /**
     * Calls aliCipher only when the response code is 200 and the data is non-empty. A null or
     * empty cipher, or any other code, sets FAIL and the callback is never called.
     */
    override fun getAliCipher(param: Map<String, Any?>,aliCipher:(String)->Unit) {
        launchMain {
            val res = apiRepository.getAliCipher(param)
            if (res.code == 200){
                res.data?.takeIf { it.isNotEmpty() }?.let {
                    aliCipher(it)
                }?:kotlin.run {
                    _pairState.value = PairState.PAIR_STATE_FAIL
                }
            }else{
                _pairState.value = PairState.PAIR_STATE_FAIL
            }
        }
    }

    /**
     * Changes the caller's map in place. With no replaceIotId, locationCurrent is read as
     * "lat_lon", so "31.2_121.4" adds lat "31.2" and lon "121.4", and an empty location adds
     * nothing. When a replaceIotId exists, replaced_iotid is added and the replace chain runs in
     * place of a direct bind.
     */
    override fun bindDevice(identifier: String, bindParams: MutableMap<String, Any?>) {
        val replaceIotId = PairSPManage.replaceIotId
        if (replaceIotId.isNullOrEmpty()){
            PairSPManage.locationCurrent.takeIf { it.isNotEmpty() }?.let {
                val location = it.split("_")
                bindParams["lat"] = location[0]
                bindParams["lon"] = location[1]
            }
            bind(identifier,bindParams)
        }else{
            bindParams["replaced_iotid"] = replaceIotId
            replace(identifier,bindParams,replaceIotId)
        }
    }

    /**
     * Reads replaceIotId again when the bind runs. A plain bind sends the success message and then
     * reads the version. In the replace chain, groups, rules and properties are already written,
     * so this path reads the version and sets SUCCESS directly. A failed response or null data
     * sets FAIL.
     */
    fun bind(identifier: String, bindParams: Map<String, Any?>){

        launchMain {
            val replaceIotId = PairSPManage.replaceIotId
            val bindResponse = async { apiRepository.bindDevice(bindParams) }.await()
            if (NetState.SUCCESS == bindResponse.state) {
                bindResponse.data?.let { bindData ->
                    if (replaceIotId.isNullOrEmpty()) {
                        // The callback runs on both result and error, so success is reported
                        // either way, with the bound iotId recorded for the success page.
                        sendPairSuccessful(identifier, BindResultHandler(identifier, bindData.iotId, this@PairViewModel))
                        getVersionToCloud(identifier, bindData.iotId)
                    } else {
                        // The replace chain reaches here only after writePropertiesFunction or
                        // findDevicePropertiesFunction has set SYNCED, so SUCCESS is the last
                        // state.
                        getVersionToCloud(identifier, bindData.iotId)
                        _pairState.value = PairState.PAIR_STATE_SUCCESS
                    }
                }?:kotlin.run {
                    _pairState.value = PairState.PAIR_STATE_FAIL
                }
            }else{
                _pairState.value = PairState.PAIR_STATE_FAIL
            }
        }
    }

    /**
     * Fetches the replaced device's groups and rules in the current home. Once they arrive, the
     * success message goes to the new device and its callback starts the write chain, whatever
     * Boolean it receives.
     */
    private fun replace( identifier: String, bindParams: Map<String, Any?>,replaceIotId:String){

        launchMain {

            val replaceDevice = apiRepository.findGroupsAndRulesByIotId(
                HomeManager.CURRENT_HOME_ID,replaceIotId)

            // A LOADING response changes nothing. Only a final SUCCESS with data moves on; any
            // other final state sets FAIL.
            if (NetState.LOADING != replaceDevice.state){
                if (NetState.SUCCESS == replaceDevice.state && replaceDevice.data != null) {
                    sendPairSuccessful(identifier) {
                        sendReplaceInfo(identifier, bindParams, replaceDevice.data!!)
                    }
                } else {
                    _pairState.value = PairState.PAIR_STATE_FAIL
                }
            }
        }

    }

    /**
     * Reads attribute "0005" from the device. Its bytes are turned into hex and then into a
     * version name, which is uploaded on IO in a new scope not tied to this view model. If the
     * reply lacks the key, nothing is uploaded and the pair state is left alone.
     */
    private  fun getVersionToCloud( uuid: String, iot_id: String) {
        MeshSDKManage.getMsg(uuid,listOf("0005" to ""),object : MapCallback() {
            override fun onResult(data: Map<String, Any>) {
                MXLog.d(TAG, "getMeshVersion-->$data")
                if (data.containsKey("0005")){
                    val bytes = ByteUtil.bytesToHexString(data["0005"] as ByteArray)
                    val version = MeshSDKManage.generateVersionName(bytes)
                    CoroutineScope(Dispatchers.IO).launch {
                        updateOtaVersion(iot_id, version)
                    }
                }
            }
        })
    }

    /**
     * Sends "0018" with an empty value as a reliable message and passes the result to callback.
     */
    private  fun sendPairSuccessful(uuid: String, callback:(Boolean)->Unit){
        MeshSDKManage.setMsg(
            uuid,listOf("0018" to ""),
            // Reports true whether the device acknowledges or not (a Wi-Fi device has no mesh
            // link to acknowledge over).
            PairSuccessfulMessageCallback(callback),
            transitionReliable = true,animation = true)
    }

    /**
     * Writes groups recursively, up to three per message. Each next chunk is sent only from the
     * previous chunk's onResult, and onError sets FAIL and ends the chain. Example with 7 groups:
     * indices 0–2 go under "000F", 3–5 and then 6 go under "000D", and the call with index 9 ends
     * the chain.
     */
    fun sendGroups( uuid: String, groups: List<GroupAddressBean>,index:Int,nextWrite:(()->Unit)? = null){
        // Completion, which an empty groups list also reaches right away. If bindSuccessIotId
        // holds an entry for uuid, the written state is reported on IO. A plain pairing then sets
        // SUCCESS, and a replacement continues with nextWrite.
        if (index >= groups.size){
            PairDataCenter.bindSuccessIotId[uuid]?.let { updateGroupsState ->
                CoroutineScope(Dispatchers.IO).launch {
                    deviceRepository.updateGroupsWrittenState(
                        mapOf("iotid" to updateGroupsState)
                    )
                }
            }
            if (PairSPManage.replaceIotId.isNullOrEmpty()) {
                _pairState.value = PairState.PAIR_STATE_SUCCESS
            } else {
                nextWrite?.invoke()
            }
            return
        }
        // Caps the chunk at the list end: index 6 with 7 groups gives nextIndex 7, so the last
        // chunk holds one group.
        val nextIndex = if ((index+3) > groups.size) groups.size else index+3
        val identifier = if (index == 0) "000F" else "000D"

        val groupsStr = StringBuffer()
        for (i in index until nextIndex) {
            // Each group adds two hex digits of service and then the four-digit hex address as
            // reordered by string4Reverse, so three groups make 18 hex characters.
            groupsStr.append(String.format("%02X", groups[i].service)).append(
                MeshSDKManage.string4Reverse(String.format("%04X", groups[i].address)))
        }
        MeshSDKManage.setMsg(
            uuid,listOf(identifier to groupsStr.toString()),
            object : MapCallback() {
                override fun onResult(data: Map<String, Any>) {
                    sendGroups(uuid, groups, index + 3, nextWrite)
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    _pairState.value = PairState.PAIR_STATE_FAIL
                }
            },
            transitionReliable = true,animation = true)
    }

    /**
     * Groups are written first, then extend rules, then properties; null lists count as empty.
     */
    fun sendReplaceInfo(identifier: String, bindParams: Map<String, Any?>, replaceDevice: DeviceRuleBean) {
        sendGroups(identifier, replaceDevice.groups ?: emptyList(), 0) {
            writeExtendRule(identifier, bindParams, replaceDevice.extend_rule ?: emptyList())
        }
    }

    /**
     * Sends one extend rule per message and moves to the next index only after onResult. Past the
     * last rule it goes on to the properties step. onError sets FAIL.
     */
    fun writeExtendRule(identifier: String, bindParams: Map<String, Any?>, extendRules: List<ExtendRuleBean>, writePosition: Int = 0) {
        if (writePosition >= extendRules.size) {
            findDevicePropertiesFunction(identifier, bindParams)
            return
        }
        val extendRule = extendRules[writePosition]
        // Type 0 joins opcode, attr_type and attr_value, each passed through
        // stringReversedToLittleEndian, with bind_value added unchanged; if any of the three is
        // missing, the rule is "". Type 1 is built below. Every other type gives "".
        val rule = when (extendRule.type) {
            0 -> {
                if (!extendRule.opcode.isNullOrEmpty()
                    && !extendRule.attr_type.isNullOrEmpty()
                    && !extendRule.attr_value.isNullOrEmpty()
                ) {
                    MeshSDKManage.stringReversedToLittleEndian(extendRule.opcode!!) +
                            MeshSDKManage.stringReversedToLittleEndian(extendRule.attr_type!!) +
                            MeshSDKManage.stringReversedToLittleEndian(extendRule.attr_value!!) +
                            extendRule.bind_value
                } else {
                    ""
                }
            }
            1 -> {
                // opcode 0B00, then attribute type, value and scene vid for every bound event
                val ruleStr = StringBuilder("0B00")
                extendRule.event_bind_scene?.forEach { scene ->
                    val attrs = AttrMappingUtil.transcodingMapping(mapOf(scene.identifier to scene.value))
                    // A scene whose identifier has no mapping adds nothing, and only the first
                    // mapped pair is used. vid is written as two hex digits, so vid 5 gives "05".
                    if (attrs.isNotEmpty()) {
                        ruleStr.append(MeshSDKManage.stringReversedToLittleEndian(attrs[0].first))
                            .append(attrs[0].second)
                            .append(String.format("%02X", scene.vid))
                    }
                }
                ruleStr.toString()
            }
            else -> ""
        }
        // Skips rules too short to carry anything: "" and a bare "0B00" (4 characters, a type-1
        // rule where no scene mapped) go to the next index without being sent.
        if (rule.length < 5) {
            writeExtendRule(identifier, bindParams, extendRules, writePosition + 1)
            return
        }
        MeshSDKManage.setMsg(identifier, rule, object : MapCallback() {
            override fun onResult(data: Map<String, Any>) {
                writeExtendRule(identifier, bindParams, extendRules, writePosition + 1)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                _pairState.value = PairState.PAIR_STATE_FAIL
            }
        })
    }

    /**
     * Uses replaceIotId with !!, so it is meant only for the replace chain. Code 10404 is treated
     * as having nothing to copy, so it sets SYNCED and binds. LOADING is ignored, and any other
     * failure sets FAIL.
     */
    private fun findDevicePropertiesFunction(identifier: String, bindParams: Map<String, Any?>) {
        launchMain {
            val response = deviceRepository.findDevicePropertiesFunction(
                mapOf("iotid" to PairSPManage.replaceIotId!!))
            if (NetState.LOADING != response.state) {
                if (NetState.SUCCESS == response.state) {
                    writePropertiesFunction(identifier, bindParams, response.data?.list)
                } else if (response.state.code == 10404) {
                    _pairState.value = PairState.SYNCED
                    bind(identifier, bindParams)
                } else {
                    _pairState.value = PairState.PAIR_STATE_FAIL
                }
            }
        }
    }

    /**
     * With no properties, this sets SYNCED and binds. Otherwise it needs
     * HomeAttrManager.attrConfig as JSON to map each property into attribute pairs, sets FAIL if
     * the config is missing, and sends every pair in one message. On success it sets SYNCED and
     * then binds.
     */
    private fun writePropertiesFunction(identifier: String, bindParams: Map<String, Any?>, properties: List<DevicePropertiesFunctionBean>?) {
        if (properties.isNullOrEmpty()) {
            _pairState.value = PairState.SYNCED
            bind(identifier, bindParams)
            return
        }
        val attrConfig = HomeAttrManager.attrConfig
        if (attrConfig.isNullOrEmpty()) {
            _pairState.value = PairState.PAIR_STATE_FAIL
            return
        }
        val attrJson = JSONObject(attrConfig)
        val attrs = mutableListOf<Pair<String, String>>()
        for (property in properties) {
            AttrMappingUtil.parseIlopAccordingToAttr(mapOf(property.identifier to property.value), attrJson, attrs)
        }
        MeshSDKManage.setMsg(identifier, attrs, object : MapCallback() {
            override fun onResult(data: Map<String, Any>) {
                _pairState.value = PairState.SYNCED
                bind(identifier, bindParams)
            }

            override fun onError(callbackMsg: CallbackMsg) {
                MXLog.e(TAG, "${callbackMsg.code},${callbackMsg.msg}")
                _pairState.value = PairState.PAIR_STATE_FAIL
            }
        })
    }

    /**
     * Stops only the pairing objects held in these fields; a null field is skipped.
     */
    fun stopProvision() {
        MXLog.d(TAG, "stopProvision()" )
        _ilopPair?.stop()
        _tmallPair?.stop()
        _fogPair?.stop()
    }

    // looks for manufacturer specific data (0xFF) with company id 0x01A8
    fun aliParser(scanRecordBytes: ByteArray):Boolean{

        // Requires at least 14 bytes and slides one byte at a time without following AD lengths.
        // Byte i is read as the type and bytes i+1 and i+2 as the company id; the loop bound keeps
        // i+2 inside the array.
        if (scanRecordBytes.size >= 14){
            var startIndex = 0
            while (startIndex + 4 < scanRecordBytes.size){
                val advType = MeshParserUtils.unsignedByteToInt(scanRecordBytes[startIndex])
                val companyId = MeshParserUtils.unsignedBytesToInt(scanRecordBytes[startIndex + 1], scanRecordBytes[startIndex + 2])
                if (advType == 0xFF && companyId == 0x01A8){
                    return true
                }
                startIndex++
            }
        }
        return false
    }

    fun fogParser(scanRecordBytes: ByteArray):Boolean{

        // Matches only when the ASCII letters "fog" sit at fixed offsets 25–27, so shorter records
        // are rejected before indexing.
        if (scanRecordBytes.size >= 28){
            if (scanRecordBytes[25].toInt().toChar() == 'f'
                && scanRecordBytes[26].toInt().toChar() == 'o'
                && scanRecordBytes[27].toInt().toChar() == 'g'
            ){
                return true
            }
        }
        return false
    }

    fun parseFogPID(scanRecordBytes: ByteArray): Map<String, Any>? {
        if (fogParser(scanRecordBytes)){
            // The fog product id is bytes 15–18 as a hex string, eight hex characters.
            val productId = ByteUtil.bytesToHexString(byteArrayOf(scanRecordBytes[15],scanRecordBytes[16],scanRecordBytes[17],scanRecordBytes[18]))
            return mapOf(
                "linkType" to "fog",
                "pk" to productId
            )
        }
        return null
    }

    /**
     * Uses the same sliding match as aliParser, without the 14-byte minimum, and also needs 15
     * bytes from the match so both reads fit. The product id is 4 bytes at match+5 and the MAC is
     * 6 bytes at match+9.
     */
    fun parseAliPID(scanRecordBytes: ByteArray): Map<String, Any>? {
        var startIndex = 0
        while (startIndex + 4 < scanRecordBytes.size){
            val advType = MeshParserUtils.unsignedByteToInt(scanRecordBytes[startIndex])
            val companyId = MeshParserUtils.unsignedBytesToInt(scanRecordBytes[startIndex + 1], scanRecordBytes[startIndex + 2])
            if (advType == 0xFF && companyId == 0x01A8 && startIndex + 15 <= scanRecordBytes.size) {
                val byteBuf = ByteBuffer.wrap(scanRecordBytes)
                val productIDByte = ByteArray(4)
                byteBuf.position(startIndex + 5)
                byteBuf.get(productIDByte, 0, 4)
                val deviceMacByte = ByteArray(6)
                byteBuf.position(startIndex + 9)
                byteBuf.get(deviceMacByte, 0, 6)
                // The MAC bytes are reversed before formatting, so 11 22 33 44 55 66 in the record
                // becomes 66:55:44:33:22:11.
                deviceMacByte.reverse()
                // The regex puts a colon after every two hex characters, and the substring drops
                // the trailing one.
                val deviceMac = ByteUtil.bytesToHexString(deviceMacByte).replace("(.{2})".toRegex(), "$1:").let { it.substring(0, it.length - 1) }
                // Little-endian bytes 01 02 00 00 give 0x0201, so the product id string is "513".
                val parsePID = MeshParserUtils.bytesToInt(productIDByte, ByteOrder.LITTLE_ENDIAN).toString()
                return mapOf(
                    "linkType" to "ali",
                    "productId" to parsePID,
                    "mac" to deviceMac
                )
            }
            startIndex++
        }
        return null
    }

    fun getDeviceInfo(iotId:String): Flow<NetStateResponse<DeviceInfoBean>> {
        return launchFlow { deviceRepository.getDeviceInfo(mapOf("iotid" to iotId)) }
    }


    /**
     * Polls the network config up to 10 times, 3 s apart, on IO with nulls sent as "". The first
     * connected response calls bind on that IO thread and ends the loop. After all 10 attempts
     * fail, it sets FAIL.
     */
    fun getFogConnectState(map:Map<String,Any?>,bind:()->Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            for (i in 0 until 10) {
                val netResponse = deviceRepository.bleConfigNetworking(map = map.mapValues { it.value ?: "" })
                if (NetState.SUCCESS == netResponse.state) {
                    netResponse.data?.let {
                        if (it.connected) {
                            bind()
                            return@launch
                        }
                    }
                }
                // The delay also follows the tenth attempt, so FAIL comes about 30 s after the
                // first request.
                delay(3000)
            }
            _pairState.value = PairState.PAIR_STATE_FAIL
        }
    }
}
