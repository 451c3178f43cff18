package com.belderix.mxapp.page.scene.callback
