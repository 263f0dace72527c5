// Stand-in for SmartRefreshLayout's RefreshLayout interface, under the obfuscated name the app uses.
package me

interface f_2
