package com.belderix.mxapp.base.utils
