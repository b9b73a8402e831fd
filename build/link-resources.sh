#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' res/ (aapt v1, against Debian's framework-res.apk):
# R.java for the app and for each library package, and the resource apk (with src/main/assets)
# that Robolectric reads.
# Usage: link-resources.sh FRAMEWORK_RES_APK AAR_DIR R_DIR RESOURCE_APK
set -euo pipefail
framework=$1 aars=$2 rdir=$3 apk=$4
cd "$(dirname "$0")/.."

# The leftmost -S wins: the app first, then each library before those it depends on.
order="fab circleimageview zxing-android-embedded play-services-maps play-services-base play-services-basement
  play-services-tasks material appcompat appcompat-resources viewpager2 recyclerview constraintlayout
  swiperefreshlayout gridlayout cardview coordinatorlayout transition drawerlayout fragment activity
  lifecycle-viewmodel-savedstate savedstate vectordrawable-animated vectordrawable core customview viewpager
  loader cursoradapter interpolator lifecycle-runtime lifecycle-viewmodel lifecycle-livedata
  lifecycle-livedata-core core-runtime versionedparcelable annotation-experimental tracing"

args=(-S src/main/res)
packages=()
for name in $order; do
  [ -d "$aars/$name" ] || { echo "missing unpacked AAR: $aars/$name" >&2; exit 1; }
  [ -d "$aars/$name/res" ] && args+=(-S "$aars/$name/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$rdir" -F "$apk"
