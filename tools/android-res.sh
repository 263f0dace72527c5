#!/bin/bash
# Android part of the Maven build (maven-antrun-plugin, phase initialize):
#  1. explode the AARs of $AAR_DIR (res, manifest, R.txt)
#  2. make their resources and a copy of the app's acceptable to Debian's aapt v1 linked against API 29
#  3. aapt package: R.java (app package + $EXTRA_PACKAGES) and resources.ap_; an R per AAR package from its R.txt
#     and the view binding classes of the app's layouts (tools/viewbinding.py)
#  4. com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
: "${AAR_DIR:?}" "${OUT_DIR:?}" "${MANIFEST:?}" "${RES_DIR:?}"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
EXPLODED="$OUT_DIR/aars"; WORK="$OUT_DIR/android-res"; GEN="$OUT_DIR/generated-sources/aapt"
CFG="$OUT_DIR/generated-test-resources/robolectric/com/android/tools"; STAMP="$WORK/.stamp"
ASSETS_DIR="${ASSETS_DIR:-}"; [ -d "$ASSETS_DIR" ] || ASSETS_DIR=""

if [ -f "$STAMP" ] && [ -z "$(find "$AAR_DIR" "$RES_DIR" "$MANIFEST" "$(dirname "$0")" $ASSETS_DIR -newer "$STAMP" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf "$EXPLODED" "$WORK" "$GEN" "$CFG"; mkdir -p "$EXPLODED" "$WORK" "$GEN" "$CFG"
shopt -s nullglob
for aar in "$AAR_DIR"/*.aar; do unzip -q -o "$aar" -d "$EXPLODED/$(basename "$aar" .aar)" -x lint.jar 'jni/*' '*.jar'; done

# --- 2: aapt v1 + API 29 framework: <id name> -> <item type="id">; format= dropped on android: attrs;
#  android: attributes the API 29 framework lacks (android:lStar, API 31+ manifest attributes) neutralised:
#  a local attr android_X in styleables (the R field keeps its name), dropped from items and attributes.
aapt dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$WORK/framework-attrs.txt"
APP_RES="$WORK/app-res"; APP_MANIFEST="$WORK/AndroidManifest.xml"
mkdir -p "$APP_RES"; cp -r "$RES_DIR/." "$APP_RES/"; cp "$MANIFEST" "$APP_MANIFEST"
LIB_RES=(); for d in "$EXPLODED"/*/; do [ -d "$d/res" ] && LIB_RES+=("${d%/}/res"); done
FIX=("$APP_RES" "$APP_MANIFEST" "${LIB_RES[@]}")
find "$APP_RES" "${LIB_RES[@]}" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
grep -rhoE '(name="android:[A-Za-z0-9_]+"|[[:space:]]android:[A-Za-z0-9_]+=)' --include='*.xml' "${FIX[@]}" \
  | sed -E 's/^name="android:([A-Za-z0-9_]+)"$/\1/; s/^[[:space:]]*android:([A-Za-z0-9_]+)=$/\1/' \
  | sort -u | comm -23 - "$WORK/framework-attrs.txt" > "$WORK/unknown-attrs.txt"
while read -r a; do
  grep -rlE "android:$a([^A-Za-z0-9_]|$)" --include='*.xml' "${FIX[@]}" | while read -r f; do
    sed -i -E -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"reference|color|boolean|dimension|float|integer|string|fraction\"/>#g" \
      -e "/<item name=\"android:$a\"/d" -e "s#[[:space:]]android:$a=\"[^\"]*\"##g" "$f"
  done
done < "$WORK/unknown-attrs.txt"

# --- 3: aapt package ---
S_ARGS=(-S "$APP_RES"); for r in "${LIB_RES[@]}"; do S_ARGS+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$APP_MANIFEST" -I "$FRAMEWORK_RES" "${S_ARGS[@]}" ${ASSETS_DIR:+-A "$ASSETS_DIR"} \
  -J "$GEN" ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} --output-text-symbols "$WORK" \
  -F "$WORK/resources.ap_" > "$WORK/aapt.log" 2>&1 || { cat "$WORK/aapt.log" >&2; exit 1; }
# an R class per AAR package, as AGP makes it: the library's R.txt symbols with the app's ids
for d in "$EXPLODED"/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case " ${R_SKIP:-} " in *" $p "*) continue ;; esac
  out="$GEN/${p//.//}/R.java"; [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      v = val[k]; gsub(/[{}]/, "", v); arr = typ[k] == "int[]"
      body[$2] = body[$2] "    public static final " (arr ? "int[] " : "int ") $3 " = " (arr ? "{" v "}" : v) ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      printf "}\n" }' "$WORK/R.txt" "$d/R.txt" > "$out"
done

# view binding classes of the app's layouts (in $BINDING_PACKAGE.databinding)
[ -n "${BINDING_PACKAGE:-}" ] && python3 "$(dirname "$0")/viewbinding.py" "$RES_DIR/layout" "$BINDING_PACKAGE" "$GEN"

# --- 4: Robolectric reads the resources from the .ap_ ---
APP_PKG=$(grep -o '<manifest[^>]*' "$APP_MANIFEST" | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1)
cat > "$CFG/test_config.properties" <<EOT
android_merged_manifest=$APP_MANIFEST
android_merged_assets=${ASSETS_DIR:-$WORK}
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PKG
EOT
touch "$STAMP"
echo "android-res: $(ls "$EXPLODED" | wc -l) AARs; R for $APP_PKG ${EXTRA_PACKAGES:-}"
